/*
 * Feeds the image dialog's pager by holding a list of ImageModel that swapData replaces as a
 * whole. Each holder loads its bitmap asynchronously through AppClass.imageHelper, choosing the
 * loader by isEncoded, and fades the image in once it arrives. The dialog calls getItem to find
 * the model behind a snapped position.
 */
package zennetro.securenotepad.modules.images.showdialog

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.databinding.ImageViewDialogItemBinding
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.utils.showFadeAnimated

class ImageViewDialogAdapter : RecyclerView.Adapter<ImageViewDialogAdapter.ShowImageVH>() {

  private var data = listOf<ImageModel>()
  var onPrintClicked: ((bitmap: Bitmap) -> Unit)? = null
  var onShareClicked: ((view: View, fileAbsPath: String) -> Unit)? = null

  fun swapData(newData: List<ImageModel>) {
    this.data = newData
    // The whole list is redrawn because no diff is computed between the old and new data.
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowImageVH {
    val view =
      LayoutInflater.from(parent.context).inflate(R.layout.image_view_dialog_item, parent, false)

    return ShowImageVH(view)
  }

  override fun getItemCount(): Int {
    return data.size
  }

  override fun onBindViewHolder(holder: ShowImageVH, position: Int) {
    holder.bind(position)
  }

  fun getItem(pos: Int): ImageModel {
    // This throws IndexOutOfBoundsException for a position outside the current list.
    return data[pos]
  }

  inner class ShowImageVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val b = ImageViewDialogItemBinding.bind(itemView)

    fun bind(pos: Int) {
      val d = data[pos]

      // Encoded files go through getImageBitmap and plain files through getNotEncodedBitmap. Both
      // callbacks set the result on the view and then fade it in.
      if (d.isEncoded) {
        AppClass.imageHelper.getImageBitmap(d.path) {
          b.showImagesDialogImage.setImageBitmap(it)
          b.showImagesDialogImage.showFadeAnimated()
        }
      } else {
        AppClass.imageHelper.getNotEncodedBitmap(d.path) {
          b.showImagesDialogImage.setImageBitmap(it)
          b.showImagesDialogImage.showFadeAnimated()
        }
      }
    }
  }
}
