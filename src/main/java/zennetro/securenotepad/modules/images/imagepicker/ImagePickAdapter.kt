/*
 * Binds a list of image URIs to square grid cells. swapData replaces the list and redraws every
 * cell. Picasso loads each image, and a tap sends that cell's URI to onImageClick.
 */
package zennetro.securenotepad.modules.images.imagepicker

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import zennetro.securenotepad.R
import zennetro.securenotepad.databinding.ImagepickItemBinding
import zennetro.securenotepad.utils.getPx

class ImagePickAdapter : RecyclerView.Adapter<ImagePickAdapter.ImagePickVH>() {

  private var data = listOf<ImagePickModel>()
  /**
   * The activity replaces this default with the width it computes from the screen.
   */
  var cellWidth = 130.getPx()
  var onImageClick: ((imageUri: Uri) -> Unit)? = null

  fun swapData(newData: List<ImagePickModel>) {
    data = newData
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImagePickVH {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.imagepick_item, parent, false)
    return ImagePickVH(view)
  }

  override fun onBindViewHolder(holder: ImagePickVH, position: Int) {
    holder.bind(position)
  }

  override fun getItemCount() = data.size

  inner class ImagePickVH(view: View) : RecyclerView.ViewHolder(view) {

    private val b = ImagepickItemBinding.bind(view)

    fun bind(position: Int) {
      val item = data[position]

      // The size is set again on every bind because recycled views may come from another layout
      // pass.
      b.imagePickItemImage.layoutParams = b.imagePickItemImage.layoutParams.apply {
        this.width = cellWidth
        this.height = cellWidth
      }
      Picasso
        .get()
        .load(item.imageUri)
        .resize(300, 300)
        .centerCrop()
        .into(b.imagePickItemImage)

      // The listener is replaced on each bind so that a recycled view reports the URI of its
      // current item.
      itemView.setOnClickListener {
        onImageClick?.invoke(item.imageUri)
      }
    }
  }
}
