/*
 * Turns a list of TopRecyclerModels into RecyclerView rows that show either a static map preview
 * for Location entries or a bitmap for Image entries. getItemViewType picks a view type from the
 * sealed subtype, and onCreateViewHolder inflates the matching holder. onBindViewHolder then
 * passes the holder its item or its position. Callers replace the list through swapData and
 * receive clicks through the two nullable callbacks. Each holder remembers the item it last bound,
 * so that late callbacks act only on the current row.
 */
package zennetro.securenotepad.plainnote.show

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.utils.loadMapStyle
import zennetro.securenotepad.utils.showFadeAnimated
import kotlinx.android.synthetic.main.show_image_item.view.*
import kotlinx.android.synthetic.main.show_top_location.view.*

class TopRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val viewTypeMap = 1

    private val viewTypeImage = 2

    var data: List<TopRecyclerModels> = emptyList()

    var onLocationClicked: ((Location) -> Unit)? = null

    var onImageClicked: ((ImageModel) -> Unit)? = null

    override fun getItemCount() = data.size

    // The when needs no else branch because it must cover the sealed TopRecyclerModels completely,
    // so a new subtype will not compile until it gets a view type here.
    override fun getItemViewType(position: Int) = when (data[position]) {
        is Location -> viewTypeMap
        is Image -> viewTypeImage
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TopLocationHolder -> holder.bind(data[position])
            is TopImageHolder -> holder.bind(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Any view type other than viewTypeMap falls through to the image layout.
        return if (viewType == viewTypeMap) {
            val view = inflater.inflate(R.layout.show_top_location, parent, false)
            TopLocationHolder(view)
        } else {
            val view = inflater.inflate(R.layout.show_image_item, parent, false)
            TopImageHolder(view)
        }
    }

    // Only map holders need cleanup: clearing the markers and setting MAP_TYPE_NONE keeps a reused
    // row from briefly showing the previous location.
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is TopLocationHolder -> {
                holder.clearMap()
            }
        }
        super.onViewRecycled(holder)
    }

    fun swapData(newData: List<TopRecyclerModels>) {
        data = newData
        // There is no diffing, so every visible row is rebound after each swap.
        notifyDataSetChanged()
    }

    inner class TopLocationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var map: GoogleMap? = null

        private var boundItem: Location? = null

        init {
            // A MapView inside a list gets its lifecycle calls here, once per holder, with no
            // saved state, so that it can render; holders are reused, so this does not repeat per
            // bind.
            itemView.topMap?.let { map ->
                map.onCreate(null)
                map.onResume()
            }
        }

        private fun initMapData(item: Location, map: GoogleMap?) {
            map?.loadMapStyle(itemView.context.applicationContext)

            // lat and lon are nullable, and !! throws a NullPointerException if a Location lacks
            // either one.
            val position = LatLng(item.lat!!, item.lon!!)
            val markerOptions = MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_top_recycler_marker))
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(position, 18f)

            map?.addMarker(markerOptions)
            map?.animateCamera(cameraUpdate)
            map?.mapType = GoogleMap.MAP_TYPE_NORMAL
            // Each bind installs a new listener that captures this item and replaces the earlier
            // one, so a click reports the row's current location.
            map?.setOnMapClickListener {
                onLocationClicked?.invoke(item)
            }

            (itemView as? View)?.topMap?.showFadeAnimated()
        }

        private fun setMap(value: GoogleMap?) {
            map = value
            // All gestures are disabled, and returning true consumes marker taps, so the preview
            // stays fixed and only a map click reaches onLocationClicked.
            map?.uiSettings?.setAllGesturesEnabled(false)
            map?.setOnMarkerClickListener { true }
            map?.uiSettings?.isMapToolbarEnabled = false
        }

        fun bind(item: TopRecyclerModels) {
            if (item is Location) {
                boundItem = item
                // The map arrives later, and by then the holder may have been rebound or recycled.
                // The callback therefore reads boundItem instead of item: if the holder was bound
                // to A and then B, it draws B, and after clearMap it draws nothing.
                if (map == null) itemView.topMap.getMapAsync {
                    setMap(it)
                    boundItem?.let { current -> initMapData(current, map) }
                } else {
                    initMapData(item, map)
                }
            }
        }

        fun clearMap() {
            boundItem = null
            map?.clear()
            map?.mapType = GoogleMap.MAP_TYPE_NONE
        }
    }

    inner class TopImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var boundItem: Image? = null

        /**
         * Reads data itself, and the safe cast makes a non-Image position do nothing.
         */
        fun bind(position: Int) {
            (data[position] as? Image)?.let { item ->
                boundItem = item
                itemView.let { view ->
                    AppClass.imageHelper.getImageBitmap(item.path) { bitmap ->
                        if (boundItem !== item) return@getImageBitmap
                        view?.pagerItemImage?.setImageBitmap(bitmap)
                        view?.pagerItemImage?.showFadeAnimated()

                        view?.pagerItemImage?.setOnClickListener {
                            onImageClicked?.invoke(item.toImageModel())
                        }
                    }
                }
            }
        }
    }
}
