/*
 * Shows a checklist in a RecyclerView. A JSON string is parsed into ListModel items, and each row
 * shows a checkbox and a title. Tapping a checkbox flips that item's isChecked flag and its
 * strike-through styling. The in-memory list is the one state shared by binding, click handling
 * and both export methods, so a tap's changes show up in getDataList and getListString. The list
 * starts empty, so no rows appear until fromStringToList is called.
 */
package zennetro.securenotepad.showlist

import android.graphics.Paint
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import zennetro.securenotepad.R
import zennetro.securenotepad.listedit.ListModel

class ShowListRecAd : RecyclerView.Adapter<ShowListRecAd.ShowListViewHolder>() {
    private val dataList = ArrayList<ListModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowListViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.show_list_item, parent, false)
        return ShowListViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Replaces the whole list with the parsed items and redraws every row.
     */
    fun fromStringToList(stringData: String?) {
        val itemType = object : TypeToken<ArrayList<ListModel>>() {}.type
        dataList.clear()
        dataList.addAll(Gson().fromJson(stringData, itemType))
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ShowListViewHolder, position: Int) {
        val data = dataList[position]

        if (data.isChecked) {
            holder.checkBox.isChecked = true
            addTextStrikethrough(holder.textView)
        } else {
            holder.checkBox.isChecked = false
            removeTextStrikethrough(holder.textView)
        }

        holder.checkBox.setOnClickListener {
            // Takes the holder's current position at click time, not the bound position, because
            // the same holder may since have been rebound to another row.
            val clickPosition = holder.adapterPosition
            if (dataList[clickPosition].isChecked) {
                removeTextStrikethrough(holder.textView)
                dataList[clickPosition].isChecked = false
            } else {
                addTextStrikethrough(holder.textView)
                dataList[clickPosition].isChecked = true
            }
            holder.checkBox.isChecked = dataList[clickPosition].isChecked
            // Rebinding the row reapplies the checkbox state and styling from the stored flag, so
            // the view cannot drift from the data.
            notifyItemChanged(clickPosition)
        }

        holder.textView.text = data.title
    }

    private fun addTextStrikethrough(textView: TextView) {
        // Assigning the flags replaces them all rather than adding one, so any other paint flags
        // are cleared; the text turns light grey.
        textView.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        textView.setTextColor(0xffcccccc.toInt())
    }

    private fun removeTextStrikethrough(textView: TextView) {
        // Clearing every paint flag removes the strike-through, and the text goes back to opaque
        // black.
        textView.paintFlags = 0
        textView.setTextColor(0xff000000.toInt())
    }

    fun getDataList(): ArrayList<ListModel> {
        return dataList
    }

    /**
     * Serializes the list, including toggled isChecked values, into the JSON shape that
     * fromStringToList reads.
     */
    fun getListString(): String {
        return Gson().toJson(dataList)
    }

    class ShowListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: AppCompatCheckBox = itemView.findViewById(R.id.showListCheckbox)
        val textView: TextView = itemView.findViewById(R.id.showListTextView)
    }

}
