// Stand-in for Google Mobile Ads (play-services-ads, not served here): loads no ad.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd ad) {}
}
