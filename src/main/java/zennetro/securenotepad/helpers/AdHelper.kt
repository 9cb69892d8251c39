/*
 * Loads Google Mobile Ads banner, interstitial, rewarded and rewarded-interstitial ads, and
 * returns early without loading whenever SharedHelper.isAdsDisabled is true for the given context.
 * A banner is built and placed into a caller's container. Each full-screen ad is handed to the
 * caller's callback only from onAdLoaded, so on a failed load, or when ads are disabled, the
 * callback never runs. The banner and the three rewarded loaders share one lazily built AdRequest,
 * while both interstitial loaders build a fresh request on each call. Apart from that cached
 * request and the canShowOnBackAds flag, the object keeps no state between calls.
 */
package zennetro.securenotepad.helpers

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

object AdHelper {
    const val appOpenAdsId = "YOUR_APP_OPEN_AD_UNIT_ID"
    private const val rewardedAllImagesAdId = "YOUR_REWARDED_ALL_IMAGES_AD_UNIT_ID"
    private const val rewardedInterstitialId = "YOUR_REWARDED_INTERSTITIAL_AD_UNIT_ID"
    private const val rewardedColorWheel = "YOUR_REWARDED_COLOR_WHEEL_AD_UNIT_ID"


    /**
     * Stays null until the first banner or rewarded load, then is reused for the rest of the
     * process.
     */
    private var adRequest: AdRequest? = null
    /**
     * Starts true and is public and mutable, so any caller may read or change it.
     */
    var canShowOnBackAds: Boolean = true

    /**
     * Builds the request on first use and returns the same instance afterwards; the !! holds
     * because the field is assigned just above and nothing in this object resets it to null.
     */
    private fun getAdRequest(): AdRequest {
        if (adRequest == null) {
            adRequest = AdRequest.Builder().build()
        }

        return adRequest!!
    }

    /**
     * Creates a new banner on each call and only swaps it into the container once an ad loads, so
     * the container keeps its old children until then. A null container or disabled ads mean no
     * work at all.
     */
    fun initAdView(container: ViewGroup?) {
        if (container == null) return

        val context: Context = container.context

        if (SharedHelper.isAdsDisabled(context)) return

        val adView = AdView(context)
        adView.adUnitId = "YOUR_BANNER_AD_UNIT_ID"
        adView.adSize = AdSize.SMART_BANNER
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER_HORIZONTAL
        adView.layoutParams = params
        // Clearing the container before adding the view stops banners from piling up when this is
        // called again for the same container.
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()

                container.removeAllViews()
                container.addView(adView)
            }
        }
        adView.loadAd(getAdRequest())
    }

    /**
     * Removes every child of the container, including a loaded banner; a null group is ignored.
     */
    fun clearAdView(viewGroup: ViewGroup?) {
        viewGroup?.removeAllViews()
    }

    /**
     * Uses a new AdRequest rather than the cached one; the callback receives the ad only on a
     * successful load.
     */
    fun getInterstitialAd(context: Context, callback: (InterstitialAd) -> Unit) {
        if (SharedHelper.isAdsDisabled(context)) {
            return
        }

        InterstitialAd.load(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                super.onAdLoaded(ad)
                callback.invoke(ad)
            }
        })
    }

    fun getSettingsInterstitialAd(context: Context, callback: (InterstitialAd) -> Unit) {
        if (SharedHelper.isAdsDisabled(context)) {
            return
        }

        InterstitialAd.load(context, "YOUR_SETTINGS_INTERSTITIAL_AD_UNIT_ID", AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                super.onAdLoaded(ad)
                callback.invoke(ad)
            }
        })
    }

    /**
     * This loader and the two rewarded-interstitial loaders below reuse the cached request and
     * differ only in ad type and unit id.
     */
    fun getRewardedAllImagesAd(context: Context, callback: (RewardedAd) -> Unit) {
        if (SharedHelper.isAdsDisabled(context)) {
            return
        }

        RewardedAd.load(context, rewardedAllImagesAdId, getAdRequest(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                super.onAdLoaded(ad)

                callback.invoke(ad)
            }
        })
    }

    fun getRewardedColorWheelAd(context: Context, callback: (RewardedInterstitialAd) -> Unit) {
        if (SharedHelper.isAdsDisabled(context)) {
            return
        }

        RewardedInterstitialAd.load(context, rewardedColorWheel, getAdRequest(), object : RewardedInterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedInterstitialAd) {
                super.onAdLoaded(ad)

                callback.invoke(ad)
            }
        })
    }

    /**
     * Follows the same flow as getRewardedColorWheelAd but loads from the rewardedInterstitialId
     * unit.
     */
    fun getDailyColorsRewardedInterstitial(context: Context, callback: (RewardedInterstitialAd) -> Unit) {
        if (SharedHelper.isAdsDisabled(context)) {
            return
        }

        RewardedInterstitialAd.load(context, rewardedInterstitialId, getAdRequest(), object : RewardedInterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedInterstitialAd) {
                super.onAdLoaded(ad)
                callback(ad)
            }
        })
    }
}
