// Stand-in for Google Mobile Ads (play-services-ads, not served here): loads no ad.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {}
}
