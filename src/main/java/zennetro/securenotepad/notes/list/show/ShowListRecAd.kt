/*
 * Binds checklist items to checkbox rows and converts them from and to a JSON array with Gson.
 * dataList is the one copy of the items: a click flips isChecked there, rebinds the row and fires
 * the listener, and getListString serializes that same list for saving. Checked rows are struck
 * through in light gray. Unchecked rows use textColor, which also tints the box once it is known.
 */
package zennetro.securenotepad.notes.list.show

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import zennetro.securenotepad.R
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.notes.list.ListModel

class ShowListRecAd : RecyclerView.Adapter<ShowListRecAd.ShowListViewHolder>() {

    class ShowListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: AppCompatCheckBox = itemView.findViewById(R.id.showListCheckbox)
    }

    /**
     * Read directly by ShowListHelper to build the share and print text.
     */
    val dataList: ArrayList<ListModel> = ArrayList()

    private var onCheckChanged: (() -> Unit)? = null

    /**
     * Null until setTextColor runs or the first unchecked row is styled, which fills it with the
     * default text color.
     */
    private var textColor: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowListViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.show_list_item, parent, false)
        return ShowListViewHolder(v)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun attachOnCheckChanged(listener: () -> Unit) {
        onCheckChanged = listener
    }

    override fun onBindViewHolder(holder: ShowListViewHolder, position: Int) {
        val item = dataList[position]
        if (item.isChecked) {
            holder.checkBox.isChecked = true
            addTextStrikethrough(holder.checkBox)
        } else {
            holder.checkBox.isChecked = false
            removeTextStrikethrough(holder.checkBox)
        }
        textColor?.let { holder.checkBox.supportButtonTintList = ColorStateList.valueOf(it) }
        holder.checkBox.setOnClickListener {
            // The position is read from holder.adapterPosition at click time, so the listener
            // stays correct after rows move.
            if (dataList[holder.adapterPosition].isChecked) {
                removeTextStrikethrough(holder.checkBox)
                dataList[holder.adapterPosition].isChecked = false
            } else {
                addTextStrikethrough(holder.checkBox)
                dataList[holder.adapterPosition].isChecked = true
            }
            holder.checkBox.isChecked = dataList[holder.adapterPosition].isChecked
            notifyItemChanged(holder.adapterPosition)
            onCheckChanged?.invoke()
        }
        holder.checkBox.text = item.title
    }

    private fun addTextStrikethrough(textView: TextView) {
        // Adds the flag, so the other paint flags are kept.
        textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        textView.setTextColor(Color.LTGRAY)
    }

    private fun removeTextStrikethrough(textView: TextView) {
        // Only the strikethrough bit is cleared, and the other paint flags stay.
        textView.paintFlags = textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        if (textColor == null)
            textColor = StylingHelper.getDefaultTextColor(textView.context)
        textView.setTextColor(textColor!!)
    }

    /**
     * A null input keeps the current list. Gson returns null for an empty string, so "" yields an
     * empty list. The old items are cleared first, so a newly emitted note replaces the list
     * rather than appending to it.
     */
    fun fromStringToList(data: String?) {
        if (data != null) {
            val myType = object : TypeToken<ArrayList<ListModel?>?>() {}.type
            dataList.clear()
            val list: ArrayList<ListModel> = Gson().fromJson(data,  myType) ?: arrayListOf()
            dataList.addAll(list)
            notifyDataSetChanged()
        }
    }

    fun getListString(): String {
        return Gson().toJson(dataList)
    }

    fun setTextColor(color: Int) {
        textColor = color
        // Rebinds all rows so the tint and the unchecked text color change at once.
        notifyDataSetChanged()
    }

}
