// Stand-in for Google Mobile Ads (play-services-ads, not served here): loads no ad.
// No full-screen ad is ever shown, so these are never called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {}

    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError adError) {}
}
