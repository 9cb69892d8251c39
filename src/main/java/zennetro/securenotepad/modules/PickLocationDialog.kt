/*
 * Shows a full-screen map dialog where the user picks a location and hands back its coordinates
 * and street address. Once fine location permission is held or granted, the map is loaded, and the
 * first device location fix becomes the initial chosen point; each long press replaces it.
 * Choosing a point places a single marker, moves the camera and reverse-geocodes the point into
 * the title. The chosen location and address are shared fields written by each pick and read by
 * the Done button, which passes them to onResult.
 */
package zennetro.securenotepad.modules

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.location.Geocoder
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.databinding.PickLocationDialogBinding
import zennetro.securenotepad.room.Coordinates
import zennetro.securenotepad.utils.loadMapStyle

/**
 * The lint check is suppressed because location calls happen only after the permission check in
 * onViewCreated or a grant in onRequestPermissionsResult.
 */
@SuppressLint("MissingPermission")
class PickLocationDialog : DialogFragment() {

    private lateinit var geocoder: Geocoder

    private var binding: PickLocationDialogBinding? = null

    private lateinit var locClient: FusedLocationProviderClient
    /**
     * Kept so that onDestroyView can cancel location updates if no fix arrived before the view was
     * torn down.
     */
    private var locCallback: LocationCallback? = null
    /**
     * Both are set by every pick, and Done delivers a result only when both are non-null, so
     * pressing Done before any pick just closes the dialog.
     */
    private var chosenLocation: LatLng? = null
    private var chosenAddress: String? = null

    /**
     * Invoked at most once, from the Done button.
     */
    var onResult: ((Coordinates) -> Unit)? = null

    private val mapTag = "PICK_MAP"
    private val permRequestCode = 111
    private val defZoom = 17f

    /**
     * Lazy, so the arguments are first read in onCreate; an instance not built through getInstance
     * has no arguments and requireArguments throws.
     */
    private val colorScheme by lazy {
        requireArguments().getSerializable(ARG_COLOR_SCHEME) as ColorSchemeModel
    }

    companion object {
        private const val ARG_COLOR_SCHEME = "ARG_COLOR_SCHEME"

        fun getInstance(colorSchemeModel: ColorSchemeModel) = PickLocationDialog().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_COLOR_SCHEME, colorSchemeModel)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme comes from the passed color scheme and is set before the dialog window is
        // built.
        setStyle(STYLE_NO_TITLE, colorScheme.dialogTheme)
        super.onCreate(savedInstanceState)
        geocoder = Geocoder(requireContext())
        locClient = LocationServices.getFusedLocationProviderClient(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PickLocationDialogBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cancels pending updates so a late fix cannot call initPoint on a map whose view is gone.
        locCallback?.let { locClient.removeLocationUpdates(it) }
        locCallback = null
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without the permission, the map is set up only after it is granted; a denial closes the
        // dialog.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), permRequestCode)
        } else {
            initMap()
        }

        binding!!.apply {
            plPlaceTitle.apply {
                backgroundTintList = ColorStateList.valueOf(colorScheme.statusBarColor)
            }

            plClose.apply {
                backgroundTintList = ColorStateList.valueOf(colorScheme.statusBarColor)
                setOnClickListener { dismiss() }
            }

            plDoneButton.apply {
                backgroundTintList = ColorStateList.valueOf(colorScheme.statusBarColor)
                setOnClickListener {
                    // For example, with a long press at 48.85, 2.35 and an address of "" from a
                    // failed lookup, Done still delivers Coordinates(48.85, 2.35, "").
                    if (chosenLocation != null && chosenAddress != null) {
                        onResult?.invoke(Coordinates(chosenLocation!!.latitude, chosenLocation!!.longitude, chosenAddress))
                    }
                    dismiss()
                }
            }
        }
    }

    private fun initMap() {
        // The map fragment is looked up by tag first, so one restored by the child fragment
        // manager is reused rather than added twice.
        var mapFragment = childFragmentManager.findFragmentByTag(mapTag) as? SupportMapFragment

        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance()
            childFragmentManager
                .beginTransaction()
                .replace(R.id.mapContainer, mapFragment, mapTag)
                .commit()
        }

        mapFragment!!.getMapAsync {
            it.apply {
                it.loadMapStyle(requireContext())
                uiSettings.isZoomGesturesEnabled = true

                initLastLocation(this)

                // A long press picks a new point
                setOnMapLongClickListener { loc ->
                    initPoint(this, loc)
                }
            }
        }
    }

    private fun initPoint(map: GoogleMap, loc: LatLng) {
        // Clearing first keeps at most one marker on the map.
        map.clear()

        chosenLocation = loc

        generateFullAddressFor(loc)

        map.addMarker(MarkerOptions().position(loc))
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, defZoom))
    }

    private fun generateFullAddressFor(loc: LatLng) {
        // A point the geocoder finds no address for is still returned, without an address.
        chosenAddress = ""
        try {
            // Asks for at most one address and shows its first address line as the title.
            val addressList = geocoder.getFromLocation(loc.latitude, loc.longitude, 1)
            addressList?.firstOrNull()?.let {
                chosenAddress = it.getAddressLine(0)
                binding?.plPlaceTitle?.text = chosenAddress
            }
        } catch (e: Exception) {
            e.printStackTrace()
            chosenAddress = ""
        }
    }

    private fun initLastLocation(map: GoogleMap) {
        val request = LocationRequest.create().apply {
            // Balanced accuracy, with a 5000 ms interval and a 1000 ms fastest interval; only the
            // first delivery is used.
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            interval = 5000
            fastestInterval = 1000
        }

        // Only the first location fix is used, then updates stop
        val callback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)

                locationResult.lastLocation?.let { location ->
                    initPoint(map, LatLng(location.latitude, location.longitude))
                }
                // Updates are removed even when the result carries no location, so no point is
                // chosen until the user long-presses.
                locClient.removeLocationUpdates(this)
            }
        }

        locCallback = callback
        locClient.requestLocationUpdates(request, callback, Looper.getMainLooper())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any other outcome, including an empty grant array, closes the dialog.
        if (requestCode == permRequestCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initMap()
        } else {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; the window fills the screen
        // and takes the scheme's background color.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(colorScheme.backgroundColor))
    }
}
