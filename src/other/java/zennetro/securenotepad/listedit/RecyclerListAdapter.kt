/*
 * Shows an editable checklist followed by one extra "add" row, backed by dataList. Each bound row
 * edits its model in place through a text watcher, a checkbox, a delete button and a drag handle,
 * always looking up the model by the holder's current position. Drags come back through
 * onItemMove, which reorders dataList. The list is loaded from and saved as Gson JSON with
 * fromStringToList and getStringLineOfData.
 */
package zennetro.securenotepad.listedit

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatImageButton
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import zennetro.securenotepad.R
import java.lang.reflect.Type
import java.util.Collections

class RecyclerListAdapter(var dragListener: OnStartDragListener): RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {

    /**
     * The only copy of the items; every row handler reads and writes it directly.
     */
    private var dataList: ArrayList<ListModel> = arrayListOf()

    private val VIEW_TYPE_ITEM = 1000
    private val VIEW_TYPE_ADD = 1001

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.edit_list_item, parent, false)
            GeneralViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.edit_list_item_add, parent, false)
            AddViewHolder(view)
        }
    }

    // One extra row at the end for the "add" button
    override fun getItemCount(): Int = dataList.size + 1

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {

            is GeneralViewHolder -> {

                // Detaching the watcher from an earlier bind keeps setText from firing it and
                // stops watchers from piling up on a recycled holder.
                holder.textWatcher?.let { holder.itemText.removeTextChangedListener(it) }
                holder.itemText.setText(dataList[position].title)
                holder.itemCheckBox.isChecked = dataList[position].isChecked

                holder.itemCheckBox.setOnClickListener {
                    // The position is read at click time, because the row may have moved since it
                    // was bound.
                    val adapterPos = holder.adapterPosition
                    if (dataList[adapterPos].isChecked) {
                        removeTextStrikethrough(holder.itemText)
                        dataList[adapterPos].isChecked = false
                    } else {
                        addTextStrikethrough(holder.itemText)
                        dataList[adapterPos].isChecked = true
                    }
                    holder.itemCheckBox.isChecked = dataList[adapterPos].isChecked
                    // Rebinding redraws the row from the updated model.
                    notifyItemChanged(adapterPos)
                }
                when {
                    dataList[position].isChecked -> addTextStrikethrough(holder.itemText)
                    !dataList[position].isChecked -> removeTextStrikethrough(holder.itemText)
                }
                // This writes each keystroke into the model at the row's current position, so the
                // data is already up to date when it is serialised.
                val watcher = object: TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {}

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        dataList[holder.adapterPosition].title = p0.toString()
                    }

                }
                holder.itemText.addTextChangedListener(watcher)
                holder.textWatcher = watcher

                // The delete button shows only while this row's text has focus.
                holder.itemText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus){
                        holder.imageButton.visibility = View.VISIBLE
                    } else {
                        holder.imageButton.visibility = View.INVISIBLE
                    }
                }

                holder.imageButton.setOnClickListener {
                    dataList.removeAt(holder.adapterPosition)
                    notifyItemRemoved(holder.adapterPosition)
                }

                // Pressing the handle starts a drag through the listener. Returning false leaves
                // the touch unconsumed.
                holder.dragView.setOnTouchListener { _, motionEvent ->
                    when (motionEvent.actionMasked) {
                        MotionEvent.ACTION_DOWN -> {
                            dragListener.onStartDrag(holder)
                            return@setOnTouchListener false
                        }
                    }
                     false
                }

                // needFocus is a one-shot flag set by the add row. Clearing it means later rebinds
                // do not pull focus back to this row.
                if (dataList[position].needFocus) {
                    holder.itemText.requestFocus()
                    dataList[position].needFocus = false
                } else {
                    holder.itemText.clearFocus()
                }

            }

            is AddViewHolder -> {
                holder.itemView.setOnClickListener {
                    // The new blank item takes the add row's old position: with 2 items it is
                    // inserted at 2 and the add row moves to 3.
                    val model = ListModel()
                    model.needFocus = true
                    dataList.add(model)
                    notifyItemInserted(dataList.size - 1)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 items, positions 0 to 2 are items and position 3 is the add row.
        return if (position < dataList.size) VIEW_TYPE_ITEM else VIEW_TYPE_ADD
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // The bounds check keeps the add row from being moved or used as a drop target.
        if (fromPosition < dataList.size && toPosition < dataList.size) {
            // Adjacent swaps shift the items in between. Moving 0 to 2 in [A,B,C] swaps (0,1) and
            // then (1,2), giving [B,C,A].
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(dataList, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(dataList, i, i - 1)
                }
            }
            notifyItemMoved(fromPosition, toPosition)
        }
        // The move is reported as handled even when the bounds check skipped it.
        return true
    }

    fun getStringLineOfData(): String {
        // The JSON holds every field of each row, including isChecked and needFocus.
        return Gson().toJson(dataList)
    }

    /**
     * This replaces the whole list without notifying observers, so it has to run before the rows
     * are shown or be followed by a refresh.
     */
    fun fromStringToList(stringData: String) {
        val type: Type= object : TypeToken<ArrayList<ListModel>>() {}.type
        dataList = Gson().fromJson(stringData, type)
    }

    private fun addTextStrikethrough(editText: AppCompatEditText) {
        // Assigning the flag replaces any other paint flags instead of adding to them;
        // removeTextStrikethrough clears them all with 0.
        editText.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        editText.setTextColor(Color.LTGRAY)
    }

    private fun removeTextStrikethrough(editText: AppCompatEditText) {
        editText.paintFlags = 0
        editText.setTextColor(Color.BLACK)
    }

    class GeneralViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val itemText: AppCompatEditText = itemView.findViewById(R.id.itemText)
        val itemCheckBox : AppCompatCheckBox = itemView.findViewById(R.id.itemCheckBox)
        val imageButton: AppCompatImageButton  = itemView.findViewById(R.id.itemImageButton)
        val dragView: ImageView = itemView.findViewById(R.id.itemDrag)
        /**
         * This is the watcher added on the last bind, kept so the next bind can detach it.
         */
        var textWatcher: TextWatcher? = null
    }

    class AddViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

}
