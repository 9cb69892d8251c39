/*
 * Sets up the app's ads. One keyworded ad request is built once and shared by later loads. A smart
 * banner is added to its container only after an ad arrives. An interstitial is built whose
 * closing asks the user whether to leave the app. The banner loads itself through getAdRequest,
 * while the interstitial is returned without being loaded, so the caller loads and shows it.
 */
package zennetro.securenotepad.utils

import android.app.Activity
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import zennetro.securenotepad.R

object AdHelper {

    /**
     * Built on the first call to getAdRequest and reused for every later load, so the keywords are
     * fixed for the process.
     */
    private var adRequest: AdRequest? = null

    fun getAdRequest(): AdRequest {
        if (adRequest == null) {
            adRequest = AdRequest.Builder()
                    .addKeyword("notes")
                    .addKeyword("diary")
                    .build()
        }

        return adRequest!!
    }

    fun initAdView(container: ViewGroup?) {
        val context = container?.context

        val view = AdView(context)
        view.adUnitId = context?.getString(R.string.ad_unit)
        view.adSize = AdSize.SMART_BANNER

        val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER_HORIZONTAL
        view.layoutParams = lp

        // The container is cleared and given the banner only on a successful load. Until then, or
        // after a failed load, the container keeps whatever it held before.
        view.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()

                container?.apply {
                    removeAllViews()
                    addView(view)
                }
            }
        }

        view.loadAd(getAdRequest())
    }

    /**
     * When the user closes the ad, a dialog that cannot be cancelled asks whether to exit. On API
     * 16 and above, "yes" finishes this activity together with the activities below it that share
     * its task affinity. On older APIs it finishes only this activity. "No" just dismisses the
     * dialog.
     */
    fun getInterstitialAd(activity: Activity): InterstitialAd {
        val interstitialAd = InterstitialAd(activity)
        interstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        interstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                val builder = AlertDialog.Builder(activity, R.style.SettingDialog)
                builder.setMessage(activity.getString(R.string.exit_text))
                        .setCancelable(false)
                        .setPositiveButton(activity.getString(R.string.yes)) { _, _ ->
                            if (Build.VERSION.SDK_INT >= 16)
                                activity.finishAffinity()
                            else
                                activity.finish()
                        }
                        .setNegativeButton(activity.getString(R.string.no)) { dialog, _ -> dialog.cancel() }

                val alert = builder.create()
                alert.show()
            }
        }

        return interstitialAd
    }
}
