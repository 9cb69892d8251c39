/*
 * Asks the User Messaging Platform for consent, shows its form when required, and starts the
 * Mobile Ads SDK once consent allows ad requests. Both the info-update callback and the
 * form-dismissed callback can start the SDK. An AtomicBoolean makes sure it is started only once
 * per instance.
 */
package zennetro.securenotepad.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import java.util.concurrent.atomic.AtomicBoolean

class ConsentHelper {
    private var consentInfo: ConsentInformation? = null
    /**
     * Guard for initMobileAds; it is per instance, so a second ConsentHelper would start the SDK
     * again.
     */
    private val isAdsInitialized = AtomicBoolean(false)

    fun requestConsentAndInitAds(context: Activity) {
        consentInfo = UserMessagingPlatform.getConsentInformation(context)

        consentInfo?.requestConsentInfoUpdate(context, ConsentRequestParameters.Builder().build(),
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(context) { formError ->

                    formError?.let {
                        Log.w("tdiv_", "${formError.errorCode}: ${formError.message}")

                    }

                    if (consentInfo?.canRequestAds() == true) {
                        initMobileAds(context)
                    }
                }

                // Also checked here so that, when consent is already usable, ads start without
                // waiting for the form callback.
                if (consentInfo?.canRequestAds() == true) {
                    initMobileAds(context)
                }
            },
            { formError ->
                Log.w("tdiv_", "${formError.errorCode}: ${formError.message}")

            })
    }

    private fun initMobileAds(context: Context) {
        // getAndSet returns the old value, so only the first caller sees false and goes on to
        // initialize.
        if (isAdsInitialized.getAndSet(true)) return

        MobileAds.initialize(context)
    }

    /**
     * Returns false until requestConsentAndInitAds has set consentInfo.
     */
    fun canShowAds() = consentInfo?.canRequestAds() == true
}
