/*
 * Shows images in a grid whose column count comes from the list's measured width, opens a dialog
 * for a tapped image, and may show an interstitial ad on leaving. The ad loads asynchronously in
 * onCreate into a field. The system back button and the action bar home button both go through
 * onBackPressed, which checks that field and either shows the ad and finishes after it, or
 * finishes at once.
 */
package zennetro.securenotepad.modules.images.imagesgallery

import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.activity.ColoredActivityImpl
import zennetro.securenotepad.databinding.ActivityImagesBinding
import zennetro.securenotepad.helpers.AdHelper
import zennetro.securenotepad.modules.images.showdialog.ImageViewDialog
import zennetro.securenotepad.utils.addBackButton
import zennetro.securenotepad.utils.getPx

class ImagesActivity: ColoredActivityImpl() {
    private lateinit var b: ActivityImagesBinding
    /**
     * Fixed column width in pixels, taken from getPx on 150 when the activity is constructed.
     */
    private val columnWidth = 150.getPx()
    /**
     * Stays null until AdHelper delivers an ad; while null, back finishes without an ad.
     */
    private var interstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityImagesBinding.inflate(layoutInflater)
        setContentView(b.root)
        supportActionBar?.addBackButton()
        val imagesAdapter = ImagesAdapter()
        // The column count depends on the measured width, so wait for layout
        b.imagesRecycler.post {
            b.imagesRecycler.layoutManager = GridLayoutManager(this, calculateColumnsNumber())
            b.imagesRecycler.adapter = imagesAdapter
        }

        // Passes the click argument and the adapter's whole data list to ImageViewDialog.
        imagesAdapter.onClick = {
            ImageViewDialog.getInstance(it, imagesAdapter.data, true).show(supportFragmentManager, null)
        }

        AdHelper.getInterstitialAd(this) {
            interstitialAd = it
        }
    }

    /**
     * Counts columns that fit with room left over: width 480 and columnWidth 150 runs
     * 480→330→180→30, giving 3, while width exactly 300 gives 1 because the loop stops on
     * equality.
     */
    private fun calculateColumnsNumber(): Int {
        var viewWidth = b.imagesRecycler.width
        var columnsCount = 0

        while (viewWidth > columnWidth) {
            viewWidth -= columnWidth
            columnsCount++
        }

        // GridLayoutManager needs at least one span
        return maxOf(columnsCount, 1)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (interstitialAd != null) {
            // The callback must be set before show(), so that the activity finishes only after the
            // ad is dismissed or fails to show.
            interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    finish()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    // Clearing the ad makes a later back press finish directly.
                    interstitialAd = null
                    finish()
                }
            }

            interstitialAd?.show(this)
        } else {
            finish()
        }
    }
}
