// Stand-in for Google Mobile Ads (play-services-ads, not served here).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
