/*
 * Feeds the image grid. The image list is read once, when the adapter is created, and is never
 * reloaded. Each row shows a placeholder until its preview bitmap arrives. Rows are tagged with
 * their image path, so a late preview for a recycled row is dropped. Taps report the bound
 * position to the callback set through setOnClick.
 */
package zennetro.securenotepad.imagesgallery

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.utils.fadeIn

import kotlinx.android.synthetic.main.images_item_view.view.*

import java.io.File

class ImagesAdapter : RecyclerView.Adapter<ImagesAdapter.ViewHolder>() {
    private var onClick: ((Int) -> Unit)? = null

    /**
     * Loaded once at construction. getItemCount and the dialog opened from ImagesActivity both use
     * this same list.
     */
    val data: List<ImageModel> = AppClass.imageHelper.getAllPhotosFiles()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.images_item_view, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = data.size

    inner class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        fun bind(position: Int) = with(itemView) {
            // Reset first so a recycled row does not keep showing its previous image while the new
            // preview loads.
            imagesItemImage.setImageResource(R.drawable.imagepicker_image_placeholder)

            val image = data[position]
            // The tag records which image this row currently shows, and it is compared when the
            // preview arrives.
            imagesItemImage.tag = image.path

            // The callback may come after the row was rebound to another image, so it is ignored
            // unless the tag still holds this path. The check is repeated after the fade because a
            // rebind can also happen during it.
            AppClass.imageHelper.getPreviewBitmap(image.path) { bitmap ->
                if (imagesItemImage.tag != image.path) return@getPreviewBitmap
                imagesItemImage.fadeIn(300) {
                    if (imagesItemImage.tag == image.path) imagesItemImage.setImageBitmap(bitmap)
                }
            }

            setOnClickListener {
                // Reports the position captured at bind time, which ImagesActivity uses as an
                // index into data.
                onClick?.invoke(position)
            }
        }
    }

    fun setOnClick(onClick: ((Int) -> Unit)?) {
        this.onClick = onClick
    }

    fun getOnClick() = onClick


    /**
     * Reads only the image header through inJustDecodeBounds, so no pixels are allocated. If
     * decoding fails, both sizes are -1 and the result is false. A square image also gives false.
     */
    private fun isImagePortrait(imageFile: File): Boolean {
        val options: BitmapFactory.Options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeStream(AppClass.imageHelper.getImageInputStream(imageFile.path), null, options)
        return options.outWidth < options.outHeight
    }

}
