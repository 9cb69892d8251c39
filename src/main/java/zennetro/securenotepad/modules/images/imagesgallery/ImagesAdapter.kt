package zennetro.securenotepad.modules.images.imagesgallery

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.databinding.ImagesItemViewBinding
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.utils.fadeIn
import java.io.File
import kotlinx.coroutines.Job

class ImagesAdapter: RecyclerView.Adapter<ImagesAdapter.ViewHolder>() {
    var onClick: ((Int) -> Unit)? = null
    // Only images whose note id prefix belongs to a note without a password
    val data = AppClass.imageHelper.getAllPhotosFiles().filter {
        // The note id is the file name before the first "_", for example "42_x.jpg" gives "42".
        val path = it.path.substringAfterLast("/").substringBefore("_")

        // toLongOrNull drops files with a non-numeric prefix, so toLong cannot throw here. This
        // runs one database query per file when the adapter is constructed.
        path.toLongOrNull() != null && AppClass.db.notesDao().getPasswordForNote(path.toLong()) == null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.images_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount() = data.size

    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val b = ImagesItemViewBinding.bind(view)
        private var loadingJob: Job? = null

        fun bind(position: Int) {
            with(itemView) {
                // Reset to the placeholder first, because a recycled holder still shows its
                // previous image until the preview callback arrives.
                b.imagesItemImage.setImageResource(R.drawable.ic_placeholder)

                val data = data[position]
                // Cancel the load of the row this holder showed before, or its late bitmap lands here.
                loadingJob?.cancel()
                loadingJob = AppClass.imageHelper.getPreviewBitmap(data.path) { image ->
                    b.imagesItemImage.fadeIn(300L) {
                        b.imagesItemImage.setImageBitmap(image)
                    }
                }

                setOnClickListener {
                    // The position is captured at bind time and indexes into data, which is the
                    // same list handed to the dialog.
                    onClick?.invoke(position)
                }
            }
        }
    }

    private fun isImagePortrait(imageFile: File): Boolean {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeStream(AppClass.imageHelper.getImageInputStream(imageFile.path), null, options)
        return options.outWidth < options.outHeight
    }
}
