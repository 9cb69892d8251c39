/*
 * Shows a full-screen dialog with a map centred on a stored location, an optional address banner
 * and close and delete buttons, all coloured from a ColorSchemeModel. getInstance packs latitude,
 * longitude, address, the colour scheme and a view-only flag into the fragment arguments, and
 * every property reads them back from there. Map setup runs asynchronously once the map is ready.
 * Pressing delete calls onLocationDeleteListener and closes the dialog, unless the view-only flag
 * hides that button.
 */
package zennetro.securenotepad.modules

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.databinding.LocationDialogBinding
import zennetro.securenotepad.room.Coordinates
import zennetro.securenotepad.utils.hide
import zennetro.securenotepad.utils.loadMapStyle
import androidx.fragment.app.DialogFragment

class LocationDialog : DialogFragment() {

    private val mapTag = "MAP_TAG"

    /**
     * Read once on first use; requireArguments throws if the dialog was not made through
     * getInstance.
     */
    private val colorScheme: ColorSchemeModel by lazy {
        requireArguments().getSerializable(ARG_COLOR_MODEL) as ColorSchemeModel
    }

    /**
     * Rebuilt on each access; the fields are null only when there are no arguments, and a missing
     * key gives 0.0.
     */
    private val coordinates: Coordinates
        get() {
            return Coordinates(
                arguments?.getDouble(ARG_LAT),
                arguments?.getDouble(ARG_LON)
            )
        }

    private val address: String
        get() {
            // A missing key yields the empty default; missing arguments make the assertion throw.
            return arguments?.getString(ARG_ADDRESS, "")!!
        }

    private val isShow: Boolean
        get() {
            return arguments?.getBoolean(ARG_IS_SHOW) ?: false
        }

    var onLocationDeleteListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before the dialog is built so the scheme's theme applies to it.
        setStyle(STYLE_NO_TITLE, colorScheme.dialogTheme)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.location_dialog, container, false)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        val bind = LocationDialogBinding.bind(v)
        // After recreation the child manager already holds the map under this tag, so it is reused
        // rather than a second one being added to mapContainer.
        val mapFragment = (childFragmentManager
            .findFragmentByTag(mapTag) as? SupportMapFragment ?: SupportMapFragment
            .newInstance()
            .also {
                childFragmentManager.beginTransaction().replace(
                    R.id.mapContainer, it, mapTag
                ).commit()
            })

        mapFragment.getMapAsync { googleMap ->
            googleMap.loadMapStyle(bind.root.context)
            // The assertions throw if arguments are absent, since both coordinates are then null.
            val latLng = LatLng(coordinates.lat!!, coordinates.lon!!)
            MarkerOptions().position(latLng).apply {
                googleMap.addMarker(this)
            }
            // Zoom 17 frames the area at street level around the marker.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f))
        }
        bind.apply {
            // The qualified name is needed because the binding also has an address view, which is
            // hidden for blank text.
            if (this@LocationDialog.address.isBlank()) {
                this.address.hide()
            } else {
                this.address.setBackgroundColor(colorScheme.statusBarColor)
                this.address.text = this@LocationDialog.address
            }
            locButtonsContainer.backgroundTintList =
                ColorStateList.valueOf(colorScheme.statusBarColor)
            locClose.setOnClickListener {
                dismiss()
            }
        }
        // In view-only mode the delete button is removed and returns before any listener is
        // attached.
        if (isShow) {
            bind.locDelete.visibility = View.GONE
            return
        }
        bind.locDelete.setOnClickListener {
            onLocationDeleteListener?.invoke()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Overrides the default dialog size to fill the screen and paints the window with the
        // scheme's background colour.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(colorScheme.backgroundColor))
    }

    companion object {

        private const val ARG_LAT = "lat"
        private const val ARG_LON = "lon"
        private const val ARG_ADDRESS = "address"
        private const val ARG_IS_SHOW = "is_show"
        private const val ARG_COLOR_MODEL = "ARG_COLOR_MODEL"

        fun getInstance(
            lat: Double,
            lon: Double,
            address: String,
            colorSchemeModel: ColorSchemeModel,
            isShow: Boolean = false,
        ): LocationDialog {
            return LocationDialog().apply {
                arguments = Bundle().apply {
                    putDouble(ARG_LAT, lat)
                    putDouble(ARG_LON, lon)
                    putString(ARG_ADDRESS, address)
                    putBoolean(ARG_IS_SHOW, isShow)
                    putSerializable(ARG_COLOR_MODEL, colorSchemeModel)
                }
            }
        }
    }
}
