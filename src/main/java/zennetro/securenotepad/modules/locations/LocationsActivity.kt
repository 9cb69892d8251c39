/*
 * Shows a map with one marker for each note that has a location, loading those notes from the
 * notes database once the map is ready. Each marker's tag holds its LocationsModel. The info
 * window adapter and both click listeners read that tag back, and tapping an info window opens the
 * note in ShowEditActivity. Leaving through the toolbar home button or a back press shows the
 * interstitial ad if one has loaded, and finishes the activity afterwards. The coroutine scope is
 * cancelled in onDestroy, so a load that is still running is dropped.
 */
package zennetro.securenotepad.modules.locations

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.activity.ColoredActivityImpl
import zennetro.securenotepad.databinding.MarkerInfoWindowBinding
import zennetro.securenotepad.helpers.AdHelper
import zennetro.securenotepad.helpers.DateFormatters
import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.notes.ShowEditActivity
import zennetro.securenotepad.room.LocationsModel
import zennetro.securenotepad.utils.addBackButton
import zennetro.securenotepad.utils.getPx
import zennetro.securenotepad.utils.show
import zennetro.securenotepad.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocationsActivity : ColoredActivityImpl() {

    /**
     * Set by the AdHelper callback. If no ad has arrived by the time the user leaves, this is
     * still null and onBackPressed just finishes.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Runs on the main dispatcher, so map calls inside it stay on the UI thread. It lives until
     * onDestroy cancels it.
     */
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_locations)

        // The ad loads while the map is being prepared. A back press before this callback fires
        // leaves without an ad.
        AdHelper.getInterstitialAd(this) { interstitialAd = it }

        supportActionBar?.addBackButton()

        (supportFragmentManager.findFragmentById(R.id.locationsMap) as SupportMapFragment).getMapAsync { map ->

            scope.launch {
                map.uiSettings.apply {
                    isCompassEnabled = false
                    isMapToolbarEnabled = false
                }

                // The query runs on the IO dispatcher so the UI thread is not blocked. The result
                // comes back on main, where markers must be added.
                val locations = withContext(Dispatchers.IO) {
                    AppClass.db
                        .notesDao()
                        .getAllNotesWithLocations()
                }

                // Every returned row is assumed to have a lat and lon; the non-null assertions
                // throw if one is missing. The marker tag keeps the model so it can be read back
                // later.
                locations.forEachIndexed { i, it ->
                    map.addMarker(
                        MarkerOptions()
                            .position(
                                LatLng(
                                    it.latLong?.lat!!,
                                    it.latLong?.lon!!
                                )
                            )
                    )?.tag = it

                    // Only the last location centres the camera: with 3 rows it moves when i is 2.
                    // With no rows the camera stays where the map starts.
                    if (i == locations.size - 1)
                        map.moveCamera(CameraUpdateFactory.newLatLng(it.latLong!!.toLatLng()))

                }

                // getInfoWindow returns null, so the map keeps its default frame and asks
                // getInfoContents for the inner view.
                map.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {

                    override fun getInfoContents(marker: Marker): View? = initMarkerView(marker)


                    override fun getInfoWindow(marker: Marker): View? = null

                })

                // A missing type falls back to Utils.TYPE_NOTE before the note is opened.
                map.setOnInfoWindowClickListener { marker ->
                    (marker.tag as? LocationsModel)?.let {
                        // The query reads no type column; only text notes carry a location.
                        ShowEditActivity.launch(
                            this@LocationsActivity,
                            it.type ?: Utils.TYPE_NOTE,
                            it._id,
                            it.color
                        )
                    }
                }

                // Returning true consumes the click, so the map's default reaction is skipped. The
                // window is shown here instead, and the camera zooms to level 16 on the marker.
                map.setOnMarkerClickListener { marker ->
                    marker.showInfoWindow()

                    (marker.tag as? LocationsModel)?.let {
                        map.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(it.latLong!!.toLatLng(), 16f)
                        )
                    }
                    true
                }
            }
        }

    }

    /**
     * Returns null for a tag that is not a LocationsModel, which leaves the map's default
     * contents. A missing or non-numeric date is shown as the current time.
     */
    private fun initMarkerView(marker: Marker): View? {
        if ((marker.tag) is LocationsModel) {
            val v = View.inflate(this@LocationsActivity, R.layout.marker_info_window, null)
            val binding = MarkerInfoWindowBinding.bind(v)

            with(binding) {
                with((marker.tag) as LocationsModel) {
                    markerTitle.text = EnHelper.decodeString(this.title)
                    markerDate.text =
                        DateFormatters.getFormattedDate(this.date?.toLongOrNull()
                            ?: System.currentTimeMillis())

                    // The address row stays hidden unless the address is non-blank.
                    this.latLong?.address?.let {
                        if (it.isNotBlank())
                            markerAddress.apply {
                                show()
                                text = it
                            }
                    }

                    initMarkerViewImages(this.uid, markerImagesContainer)
                }
            }

            return v
        }

        return null
    }

    /**
     * Adds one 50 dp square thumbnail per stored image of the note. The container is only shown
     * when the note has at least one image.
     */
    private fun initMarkerViewImages(uid: Long, container: ViewGroup) {
        if (AppClass.imageHelper.isNoteHaveImages(uid)) {
            container.show()

            AppClass.imageHelper.getImagesByUID(uid).forEach {
                val imgBitmap = AppClass.imageHelper.getImageBitmapSmall(it.path)

                ImageView(container.context)
                    .apply {
                        layoutParams = LinearLayout.LayoutParams(
                            50.getPx(),
                            50.getPx()
                        )

                        maxHeight = 50.getPx()

                        setImageBitmap(imgBitmap)
                        container.addView(this)
                    }
            }
        }
    }

    /**
     * Routes the toolbar home button through onBackPressed, so it follows the same ad logic.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (interstitialAd != null) {
            // The callback is attached before show, so the activity finishes whether the ad is
            // dismissed or fails to show.
            interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    this@LocationsActivity.finish()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    this@LocationsActivity.finish()
                }
            }
            interstitialAd?.show(this)
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        // Cancelling before super stops a pending database load from adding markers to a map that
        // is being torn down.
        scope.cancel()
        super.onDestroy()
    }


}
