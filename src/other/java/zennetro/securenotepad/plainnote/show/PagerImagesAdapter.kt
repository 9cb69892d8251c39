/*
 * Shows one page per ImageModel. swapData replaces the list and redraws every page, each holder
 * loads its bitmap by path through the shared image helper, and a tap reports the page position to
 * onImageClicked.
 */
package zennetro.securenotepad.plainnote.show

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.utils.showFadeAnimated

class PagerImagesAdapter():RecyclerView.Adapter<PagerImagesAdapter.ShowImageVH>(){
    /**
     * Called with the tapped position; taps do nothing while it is null.
     */
    var onImageClicked: ((Int) -> Unit)? = null
    private var data: List<ImageModel> = emptyList()

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ShowImageVH, position: Int) {
           holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowImageVH {

        return ShowImageVH(LayoutInflater.from(parent.context).inflate(R.layout.show_image_item,parent,false))
    }
    /**
     * Replaces the whole list without diffing, so every visible page is bound again.
     */
    fun swapData(newData:List<ImageModel>){
        this.data = newData
        notifyDataSetChanged()
    }
    inner class ShowImageVH(itemView: View):RecyclerView.ViewHolder(itemView){
        /**
         * Remembers the model last bound here, so that a bitmap arriving late for a recycled
         * holder can be recognised.
         */
        private var boundModel: ImageModel? = null
        fun bind(pos:Int){
            val model = data[pos]
            boundModel = model
            // The callback may arrive after the holder was bound to another page; the identity
            // check drops bitmaps meant for an earlier model.
            AppClass.imageHelper.getImageBitmap(model.path){bitmap ->
                if (boundModel !== model) return@getImageBitmap
                itemView.findViewById<ImageView>(R.id.pagerItemImage)?.setImageBitmap(bitmap)
                itemView.findViewById<ImageView>(R.id.pagerItemImage)?.showFadeAnimated()
            }
            // The listener keeps pos from bind time, so it reports the position the holder was
            // last bound at.
            itemView.findViewById<ImageView>(R.id.pagerItemImage).setOnClickListener {
                onImageClicked?.invoke(pos)
            }
        }
    }
}
