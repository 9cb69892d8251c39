/*
 * Shows ImageModel entries as full-size pages, loads each bitmap asynchronously by path and
 * reports taps by position. swapData replaces the whole list and triggers a full rebind, so
 * holders always read from the current list.
 */
package zennetro.securenotepad.notes.plainnote.show

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.databinding.ShowImageItemBinding
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.utils.showFadeAnimated

class PagerImagesAdapter : RecyclerView.Adapter<PagerImagesAdapter.ShowImageVH>() {

	private var data: List<ImageModel> = emptyList()
	var onImageClicked: ((pos: Int) -> Unit)? = null

	fun swapData(newData: List<ImageModel>) {
		data = newData
		notifyDataSetChanged()
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowImageVH {
		return ShowImageVH(LayoutInflater.from(parent.context).inflate(R.layout.show_image_item, parent, false))
	}

	override fun getItemCount() = data.size

	override fun onBindViewHolder(holder: ShowImageVH, position: Int) {
		holder.bind(position)
	}

	inner class ShowImageVH(view: View) : RecyclerView.ViewHolder(view) {

		val b = ShowImageItemBinding.bind(view)
		/**
		 * The model this holder was last bound to, used to ignore bitmap results that arrive after
		 * the holder has been reused.
		 */
		private var boundModel: ImageModel? = null

		fun bind(pos: Int) {
			val model = data[pos]
			boundModel = model
			AppClass.imageHelper.getImageBitmap(model.path) { bitmap ->
				if (boundModel === model) {
					b.pagerItemImage.setImageBitmap(bitmap)
					b.pagerItemImage.showFadeAnimated()
				}
			}

			b.pagerItemImage.setOnClickListener {
				// Reports the position captured at bind time; swapData's full refresh rebinds
				// holders, which keeps it current.
				onImageClicked?.invoke(pos)
			}
		}
	}
}
