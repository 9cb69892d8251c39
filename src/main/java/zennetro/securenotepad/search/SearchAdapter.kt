/*
 * Shows search results as a RecyclerView list and reports taps by result id. submitData swaps in
 * the whole list and redraws every row. Each view holder binds one result's text and sends a tap
 * on it to onItemClicked with that result's _id.
 */
package zennetro.securenotepad.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import zennetro.securenotepad.R
import zennetro.securenotepad.databinding.SearchItemViewBinding
import zennetro.securenotepad.room.SearchResultModel

class SearchAdapter : RecyclerView.Adapter<SearchAdapter.ViewHolder>() {
    private var data: List<SearchResultModel> = emptyList()
    var onItemClicked: ((Int)->Unit)? = null

    fun submitData(list: List<SearchResultModel>) {
        data = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_item_view, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val b = SearchItemViewBinding.bind(itemView)

        fun bind(item: SearchResultModel) = b.run {

            searchTextItem.text = item.text
            // Nothing happens on a tap when the row's _id is null or when onItemClicked is unset.
            searchTextItem.setOnClickListener { item._id?.let { onItemClicked?.invoke(it) } }
        }
    }
}
