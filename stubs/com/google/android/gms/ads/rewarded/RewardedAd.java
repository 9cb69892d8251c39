// Stand-in for Google Mobile Ads (play-services-ads, not served here): loads no ad.
// load() never calls its callback.
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public abstract class RewardedAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {}
}
