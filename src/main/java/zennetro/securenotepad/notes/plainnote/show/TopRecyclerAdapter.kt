/*
 * Displays a mixed list of location, image and voice items, and getItemViewType picks the layout
 * and view holder for each one. The list lives in the mutable data field. swapData replaces it
 * wholesale, while addData grows it one item at a time, putting a location first and a voice right
 * after it. Holders read data by adapter position at bind time, and taps are forwarded through
 * three nullable callback properties that callers set after construction. Location holders own a
 * MapView whose GoogleMap arrives asynchronously and is cleared on recycling; image holders load
 * bitmaps through a callback and ignore results that arrive after rebinding.
 */
package zennetro.securenotepad.notes.plainnote.show

import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.fragment.ColoredFragment
import zennetro.securenotepad.databinding.ShowImageItemBinding
import zennetro.securenotepad.databinding.ShowTopLocationBinding
import zennetro.securenotepad.databinding.ShowVoiceItemBinding
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.utils.invisible
import zennetro.securenotepad.utils.loadMapStyle
import zennetro.securenotepad.utils.show
import zennetro.securenotepad.utils.showFadeAnimated
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * parentFragment is optional: when it is null, the voice colour is passed as null and the image
 * spinner falls back to colorPrimary.
 */
class TopRecyclerAdapter(private val parentFragment : ColoredFragment?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Called with the tapped Location when its map is clicked; while null, taps do nothing.
     */
    var onLocationClicked : ((Location) -> (Unit))? =null
    /**
     * Receives the voice file's path rather than the file itself.
     */
    var onVoiceClicked : ((String) -> (Unit))? =null
    var onImageClicked : ((ImageModel) -> (Unit))? =null

    /**
     * Codes returned by getItemViewType and matched in onCreateViewHolder; any code other than the
     * map or voice code inflates the image layout.
     */
    private val viewTypeMap = 1
    private val viewTypeImage = 2
    private val viewTypeVoice = 3

    /**
     * Holders index into this list by adapter position, so changing it without a matching notify
     * call can make bind read the wrong item or an index past the end.
     */
    var data: MutableList<TopRecyclerModels> = mutableListOf()

    // Returns the position of the first item whose key was not in the previous data, or 0
    fun swapData(newData : List<TopRecyclerModels>) : Int{
        // Membership is decided by key alone. Example: old keys [a,b] and new keys [b,c,d] give
        // difference [c,d], so the method returns the index of c, which is 1.
        val difference = newData.filter { model-> data.firstOrNull { it.key == model.key } == null }
        data = newData.toMutableList()
        // Refreshes the whole list at once, unlike addData, which notifies only the inserted slot.
        notifyDataSetChanged()
        return if(difference.isNotEmpty()) data.indexOf(difference.first()) else 0
    }

    fun addData(model: TopRecyclerModels){
        // Each branch inserts the model and yields its index, so the notify call below updates
        // just that slot.
        val i = when(model){
            is Image -> {
                // Images are appended after every existing item.
                data.add(model)
                data.size - 1
            }
            is Location -> {
                // A location is always placed at the front, ahead of any voice.
                data.add(0, model)
                0
            }
            is Voice -> {
                // Voice goes right after the location, if there is one
                if (data.firstOrNull() is Location) {
                    // Example: data [Location, Image] becomes [Location, Voice, Image], and index
                    // 1 is reported.
                    data.add(1, model)
                    1
                } else {
                    data.add(0, model)
                    0
                }
            }
        }
        notifyItemInserted(i)
    }

    fun getImages(): List<Image> {
        return data.filterIsInstance<Image>()
    }


    /**
     * Location and voice lookups return only the first match, or null when there is none.
     */
    fun getLocation(): Location? {
        return data.filterIsInstance<Location>().firstOrNull()
    }

    fun getVoice(): Voice? {
        return data.filterIsInstance<Voice>().firstOrNull()
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == viewTypeMap) {
            val view = inflater.inflate(R.layout.show_top_location, parent, false)
            TopLocationHolder(view)
        } else if (viewType == viewTypeVoice){
            val view = inflater.inflate(R.layout.show_voice_item, parent, false)
            TopVoiceHolder(view)
        } else {
            val view = inflater.inflate(R.layout.show_image_item, parent, false)
            TopImageHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // This when has no else branch, so Location, Image and Voice must cover every
        // TopRecyclerModels subtype; adding a subtype requires a branch here.
        return when (data[position]) {
            is Location -> viewTypeMap
            is Image -> viewTypeImage
            is Voice -> viewTypeVoice
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Location holders receive the model itself, while image and voice holders receive the
        // position and look the item up in data themselves.
        when (holder) {
            is TopLocationHolder -> {
                holder.bind(data[position])
            }
            is TopImageHolder -> {
                holder.bind(position)
            }
            is TopVoiceHolder -> {
                holder.bind(position)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Clearing before reuse stops a recycled holder from showing the previous marker and nulls
        // boundItem, so a pending map callback draws nothing.
        if (holder is TopLocationHolder)
            holder.clearMap()
        super.onViewRecycled(holder)
    }

    inner class TopVoiceHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        val b = ShowVoiceItemBinding.bind(itemView)

        fun bind(position: Int) {
            // Fades the row in on every bind, even when the position turns out not to hold a
            // Voice.
            ObjectAnimator.ofFloat(itemView, View.ALPHA, 0f, 1f)
                .setDuration(300).start()
            // Returns silently if the position does not hold a Voice.
            val item = data[position] as? Voice ?: return
            b.showTopVoice.setColor(parentFragment?.colorScheme?.textColor)
            val scope = MainScope()
            // Reads the file bytes on the IO dispatcher, then hands them to the visualizer back on
            // the main thread.
            scope.launch(Dispatchers.Main) {
                 val data =
                    withContext(Dispatchers.IO){
                        item.voiceFile.readBytes()
                    }
                b.showTopVoice.updateVisualizer(data)
            }
            b.showTopVoice.updateVisualizer(item.voiceFile.readBytes())

            b.root.setOnClickListener {
                onVoiceClicked?.invoke(item.voiceFile.path)
            }
        }
    }

    inner class TopLocationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Null until getMapAsync delivers the map; after that it is kept and reused by later binds
         * of this holder.
         */
        private var map: GoogleMap? = null

        /**
         * The async map callback reads this field instead of a captured item, so it draws whatever
         * was bound last, or nothing after clearMap.
         */
        private var boundItem: Location? = null

        private fun setMap(value: GoogleMap?) {
            map = value

            // Disabling gestures and the toolbar and consuming marker clicks makes the map a
            // static preview where only map clicks reach onLocationClicked.
            map?.uiSettings?.setAllGesturesEnabled(false)
            map?.setOnMarkerClickListener {
                true
            }
            map?.uiSettings?.isMapToolbarEnabled = false
        }

        private val b = ShowTopLocationBinding.bind(itemView)

        init {
            // The MapView lifecycle is driven by hand: onCreate and onResume run once per holder
            // at construction, before any bind.
            b.topMap.onCreate(null)
            b.topMap.onResume()
        }

        fun bind(item: TopRecyclerModels) {
            if (item is Location) {
                boundItem = item
                // While the map has not arrived, each bind requests it again, and the callback
                // renders from boundItem.
                if(map == null) {
                    b.topMap.getMapAsync {
                        setMap(it)
                        boundItem?.let { current -> initMapData(current, map) }
                    }
                } else {
                    initMapData(item, map)
                }
            }
        }

        fun clearMap(){
            boundItem = null
            map?.clear()
            // MAP_TYPE_NONE stops tile drawing until initMapData restores MAP_TYPE_NORMAL on the
            // next bind.
            map?.mapType = GoogleMap.MAP_TYPE_NONE
        }

        private fun initMapData(item: Location, map: GoogleMap?){
            map?.loadMapStyle(itemView.context.applicationContext)

            // Both coordinates must be non-null; the !! operators throw otherwise.
            val latLng = LatLng(item.lat!!, item.lon!!)
            val markerOptions = MarkerOptions().position(latLng).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.ic_top_recycler_marker)
            )

            // Zoom level 18 frames the area tightly around the marker.
            val zoom = CameraUpdateFactory.newLatLngZoom(latLng, 18f)

            map?.addMarker(markerOptions)
            map?.animateCamera(zoom)
            map?.mapType = GoogleMap.MAP_TYPE_NORMAL
            // This replaces any earlier map click listener, so the most recently initialised item
            // is the one reported.
            map?.setOnMapClickListener {
                onLocationClicked?.invoke(item)
            }
            b.topMap.showFadeAnimated()
        }

    }

    inner class TopImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val b = ShowImageItemBinding.bind(itemView)
        private var boundItem: Image? = null

        fun bind(position: Int) {
            // Returns silently if the position does not hold an Image.
            val item = data[position] as? Image ?: return
            boundItem = item
            // Saved images are loaded as bitmaps from their path behind a spinner tinted with the
            // fragment's status bar colour, while unsaved ones are set directly from their URI.
            if(item.isSaved){
                b.pagerItemLoading.indeterminateTintList =
                    ColorStateList.valueOf(parentFragment?.statusBarColor ?: ContextCompat.getColor(itemView.context, R.color.colorPrimary))
                b.pagerItemLoading.show()
                AppClass.imageHelper.getImageBitmap(item.path){
                    // This is an identity check: if the holder was rebound or recycled before the
                    // bitmap arrived, the stale result is dropped.
                    if (boundItem !== item) return@getImageBitmap
                    b.pagerItemLoading.invisible()
                    b.pagerItemImage.setImageBitmap(it)
                    b.pagerItemImage.showFadeAnimated()
                    b.pagerItemImage.setOnClickListener {
                        onImageClicked?.invoke(item.toImageModel())
                    }
                }
            } else {
                b.pagerItemLoading.invisible()
                b.pagerItemImage.setImageURI(item.uri)
                b.pagerItemImage.setOnClickListener {
                    onImageClicked?.invoke(item.toImageModel())
                }
            }
        }

    }

    /**
     * Compares two list snapshots for DiffUtil: items count as the same only when fully equal, and
     * their contents count as unchanged whenever their keys match.
     */
    class DiffCalc(private val oldList: List<TopRecyclerModels>,
                    private val newList: List<TopRecyclerModels> ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].key == newList[newItemPosition].key
        }
    }
}
