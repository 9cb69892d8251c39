// Stand-in for Google Mobile Ads (play-services-ads, not served here): loads no ad.
// load() never calls its callback.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {}

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
