// Stand-in for Google Mobile Ads (play-services-ads, not served here): loads no ad.
// No ad ever loads, so onAdLoaded is never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
}
