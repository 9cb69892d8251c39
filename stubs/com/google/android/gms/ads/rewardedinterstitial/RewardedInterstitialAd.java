// Stand-in for Google Mobile Ads (play-services-ads, not served here): loads no ad.
// load() never calls its callback.
package com.google.android.gms.ads.rewardedinterstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public abstract class RewardedInterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request,
            RewardedInterstitialAdLoadCallback callback) {}
}
