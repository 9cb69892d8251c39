// Stand-in for Google Mobile Ads (play-services-ads, not served here): loads no ad.
package com.google.android.gms.ads.rewardedinterstitial;

public abstract class RewardedInterstitialAdLoadCallback {
    public void onAdLoaded(RewardedInterstitialAd ad) {}
}
