/*
 * Shows a checklist as one checkbox row per ListModel, with the rows held in dataList.
 * fromStringToList fills dataList from a JSON array, and getListString writes it back out. Checked
 * rows get strikethrough and light gray text. A click flips the model's isChecked, rebinds the
 * row, then calls the single listener from attackOnCheckChanged. textColor is shared state: it
 * comes from setTextColor or from the first unchecked bind, and it colours unchecked text and the
 * checkbox tint.
 */
package zennetro.securenotepad.list.show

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
import zennetro.securenotepad.list.ListModel
import java.lang.reflect.Type

class ShowListRecAd : RecyclerView.Adapter<ShowListRecAd.ShowListViewHolder>() {

    class ShowListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: AppCompatCheckBox = itemView.findViewById(R.id.showListCheckbox)
    }

    /**
     * Row order follows the JSON array order, and getListString writes the rows back in the same
     * order.
     */
    val dataList = ArrayList<ListModel>()

    /**
     * Stays null until setTextColor runs or an unchecked row binds; after that the StylingHelper
     * default is not read again.
     */
    private var textColor: Int? = null

    private var onCheckChanged: (() -> Unit)? = null

    private fun addTextStrikethrough(textView: TextView) {
        // Only the strikethrough flag is added; other paint flags on the view are kept.
        textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        textView.setTextColor(Color.LTGRAY)
    }

    private fun removeTextStrikethrough(textView: TextView) {
        // ANDing with the inverted flag clears only the strikethrough bit and keeps the other
        // paint flags.
        textView.paintFlags = textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        if (textColor == null) {
            textColor = StylingHelper.getDefaultTextColor(textView.context)
        }

        textView.setTextColor(textColor!!)
    }

    /**
     * Only one listener is held, and a new call replaces the old one.
     */
    fun attackOnCheckChanged(listener: (() -> Unit)) {
        onCheckChanged = listener
    }

    fun fromStringToList(stringData: String?) {
        // A null string leaves dataList and the rows unchanged; a JSON null gives an empty list.
        stringData?.let {
            // The TypeToken subclass keeps the generic element type, so Gson builds ListModel
            // objects.
            val type: Type = object : TypeToken<ArrayList<ListModel>>() {}.type
            dataList.clear()

            val list: ArrayList<ListModel>? = Gson().fromJson(stringData, type)
            dataList.addAll(list ?: ArrayList())
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun getListString(): String {
        return Gson().toJson(dataList)
    }

    override fun onBindViewHolder(holder: ShowListViewHolder, position: Int) {
        val listModel = dataList[position]
        if (listModel.isChecked) {
            holder.checkBox.isChecked = true
            addTextStrikethrough(holder.checkBox)

        } else {
            holder.checkBox.isChecked = false
            removeTextStrikethrough(holder.checkBox)
        }

        // On an unchecked bind, textColor has just been filled above, so the tint is applied.
        textColor?.let {
            holder.checkBox.supportButtonTintList = ColorStateList.valueOf(it)
        }

        holder.checkBox.setOnClickListener {
            //Toggles the checked state of the item: checked items lose the strikethrough, unchecked ones get it.
            val adapterPosition = holder.adapterPosition
            if (dataList[adapterPosition].isChecked) {
                removeTextStrikethrough(holder.checkBox)
                dataList[adapterPosition].isChecked = false
            } else {
                addTextStrikethrough(holder.checkBox)
                dataList[adapterPosition].isChecked = true
            }
            holder.checkBox.isChecked = dataList[adapterPosition].isChecked
            notifyItemChanged(adapterPosition)
            onCheckChanged?.invoke()
        }
        holder.checkBox.text = listModel.title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowListViewHolder {
        return ShowListViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.show_list_item,
                parent,
                false
            )
        )
    }

    /**
     * Rebinding every row reapplies the new colour to the text and the tint.
     */
    fun setTextColor(color: Int) {
        textColor = color
        notifyDataSetChanged()
    }

}
