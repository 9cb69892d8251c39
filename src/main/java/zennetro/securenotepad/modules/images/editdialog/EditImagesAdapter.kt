/*
 * Shows an editable grid of at most maxImages (8) images, with an "add" tile first while there is
 * room. Saved images load preview bitmaps through AppClass.imageHelper, and unsaved ones are shown
 * from their URI. Removing an image deletes it through imageHelper and drops it from data in the
 * callback. getItemCount, getItemViewType and getItemByPosition all branch on the same data.size <
 * maxImages test, which keeps adapter positions and data indices in step. The owning dialog reads
 * data directly as its result.
 */
package zennetro.securenotepad.modules.images.editdialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.databinding.ImagesRecyclerItemBinding
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.utils.show
import zennetro.securenotepad.utils.showFadeAnimated
import zennetro.securenotepad.utils.startBounceAnimation
import zennetro.securenotepad.utils.stopBounceAnimation
import zennetro.securenotepad.utils.Utils

class EditImagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Items count as the same when ImageModel equality holds, and their contents are then
         * compared by path alone.
         */
        private class Callback(
            val oldList: List<ImageModel>,
            val newList: List<ImageModel>
        ) : DiffUtil.Callback() {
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
                return oldList[oldItemPosition].path == newList[newItemPosition].path
            }
        }
    }

    /**
     * Every other position reports view type 0 and gets an image tile.
     */
    private val viewTypeAdd = 1

    var onAddClicked:(() -> Unit)? = null

    inner class AddVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Both holder types bind the same item layout and differ only in what they put into it.
         */
        private val b = ImagesRecyclerItemBinding.bind(itemView)

        fun bind() {
            if (Utils.isDarkThemeEnabled(itemView.context)) {
                b.imgItemImage.setImageResource(R.drawable.ic_img_add_dark)
            } else {
                b.imgItemImage.setImageResource(R.drawable.ic_img_add)
            }
            itemView.setOnClickListener {
                onAddClicked?.invoke()
            }
        }

    }

    inner class ImageVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val b = ImagesRecyclerItemBinding.bind(itemView)

        fun bind(position: Int) {
            val item = getItemByPosition(position)
            // Saved images are read back through their path, while images that are not yet saved
            // exist only as a content URI.
            if (item.isSaved) {
                AppClass.imageHelper.getPreviewBitmap(item.path) {
                    if (it != null) {
                        b.imgItemImage.setImageBitmap(it)
                    } else {
                        b.imgItemImage.setImageResource(R.drawable.ic_placeholder)
                    }
                    // The fade runs whether the preview loaded or the placeholder was used.
                    b.imgItemImage.showFadeAnimated()
                }
            } else {
                b.imgItemImage.setImageURI(item.uri)
            }

            b.imgItemRemove.show()
            b.imgItemRemove.setOnClickListener {
                // The bounce marks the deletion in progress and is stopped in the delete callback.
                it.startBounceAnimation()
                AppClass.imageHelper.deleteImage(item) {
                    it.stopBounceAnimation()
                    // Removing the captured item rather than a position still hits the right entry
                    // if the list has shifted since binding. A full refresh is used because
                    // removal can bring the add tile back and shift every position. For example,
                    // going from 8 images to 7 keeps the count at 8, but position 0 turns into the
                    // add tile.
                    data.remove(item)
                    notifyDataSetChanged()
                }
            }

        }

    }

    val maxImages = 8
    /**
     * Public and mutable, and EditImagesDialog passes this same list to its onResult.
     */
    val data = mutableListOf<ImageModel>()

    fun getCurrentDataSize(): Int {
        return data.size
    }

    fun replaceData(newData: List<ImageModel>) {
        // The diff must be computed before data is cleared, because Callback holds a reference to
        // data itself as the old list.
        val callback = Callback(data, newData)
        val diffUtil = DiffUtil.calculateDiff(callback)
        data.clear()
        data.addAll(newData)
        diffUtil.dispatchUpdatesTo(this)
    }

    private fun calcDiff(oldList: List<ImageModel>, newList: List<ImageModel>) {
        val callback = Callback(data, newList)
        val diffUtil = DiffUtil.calculateDiff(callback)
        diffUtil.dispatchUpdatesTo(this)
    }

    fun addData(newData: List<ImageModel>) {
        // A full refresh is needed because appending can reach maxImages and remove the add tile.
        data.addAll(newData)
        notifyDataSetChanged()
    }

    fun addItem(item: ImageModel) {
        data.add(item)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == viewTypeAdd) {
            AddVH(LayoutInflater.from(parent.context).inflate(R.layout.images_recycler_item, parent, false))
        } else {
            ImageVH(LayoutInflater.from(parent.context).inflate(R.layout.images_recycler_item, parent, false))
        }
    }

    override fun getItemCount(): Int {
        // With 3 images the count is 4 (add tile plus 3), and with 8 images it is 8 with no add
        // tile.
        return if (data.size < maxImages) data.size + 1 else data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddVH) {
            holder.bind()
        } else if (holder is ImageVH) {
            holder.bind(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is the add tile only while under the limit, and at the limit it holds the
        // first image.
        return if (position == 0 && data.size < maxImages) viewTypeAdd else 0
    }

    // While the "add" item is shown at position 0, image positions are shifted by one
    private fun getItemByPosition(pos: Int): ImageModel {
        // With 5 images, position 3 maps to data[2], and with 8 images, position 3 maps to
        // data[3].
        return if (data.size < maxImages) {
            data[pos - 1]
        } else {
            data[pos]
        }
    }

}
