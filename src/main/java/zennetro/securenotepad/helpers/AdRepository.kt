/*
 * Keeps at most one preloaded interstitial for an activity: request starts a load that stores the
 * ad when it arrives, and showInActivity consumes it. A shown ad is dropped at once, so request
 * must be called again before another interstitial can appear. When no ad is shown, the caller's
 * callback runs straight away; after show it runs only once onAdShowedFullScreenContent fires.
 */
package zennetro.securenotepad.helpers

import android.app.Activity

import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.subs.SubSharedHelper

class AdRepository(private val activity: Activity){
    private var interstitial: InterstitialAd? = null

    fun request() {
        if (!SharedHelper.isAdsDisabled(activity)) {
            AdHelper.getInterstitialAd(activity) { interstitial = it }
        }
    }

    fun showInActivity(callback: () -> Unit) {
        if (interstitial != null && !SharedHelper.isAdsDisabled(activity)) {
            interstitial?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    callback()
                }
            }
            interstitial?.show(activity)
            interstitial = null
        } else if (!SharedHelper.isAdsDisabled(activity)
            && SubSharedHelper.canShowPromo(activity) == true && AppClass.subscribeHelper.isBillingConnected()
        ) {
            // Marks the promo as shown before continuing, so SubSharedHelper can limit how often
            // this branch is taken.
            SubSharedHelper.setPromoShowed(activity)
            callback()
        } else {
            callback()
        }
    }
}
