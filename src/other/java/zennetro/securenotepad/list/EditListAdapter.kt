/*
 * Backs an editable checklist in a RecyclerView: each ListModel in dataList gets an item row,
 * followed by one extra trailing row that appends a new entry. Typing, checking, deleting and drag
 * moves (through onItemMove) all write straight into dataList. That makes it the single source
 * that getStringLineOfData turns into JSON and fromStringToList replaces, sending no change
 * notification itself. setTextColor caches a color used to tint both row kinds. Drag starts are
 * handed to dragListener, and the optional rv is only used to scroll focused or newly added rows
 * into view.
 */
package zennetro.securenotepad.list

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import zennetro.securenotepad.R
import zennetro.securenotepad.helpers.StylingHelper
import java.util.Collections

class EditListAdapter(var dragListener: OnStartDragListener, val rv: RecyclerView? = null) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        ItemTouchHelperAdapter {

    /**
     * Stays null until setTextColor or the first removeTextStrikethrough fills it; while null,
     * binding leaves icon and checkbox tints untouched.
     */
    private var textColor: Int? = null
    private var dataList = ArrayList<ListModel>()
    /**
     * The two view type values only need to differ from each other.
     */
    private val VIEW_TYPE_ITEM = 1000
    private val VIEW_TYPE_ADD = 1001

    /**
     * Every position below dataList.size is an entry and the one position equal to it is the add
     * row; with 3 entries, positions 0 to 2 are items and 3 is the add row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            in 0 until dataList.size -> {
                VIEW_TYPE_ITEM
            }
            else -> {
                VIEW_TYPE_ADD
            }
        }
    }

    /**
     * Adds the strikethrough flag while keeping the other paint flags.
     */
    private fun addTextStrikethrough(editText: AppCompatEditText) {
        editText.paintFlags = editText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // Checked entries are greyed with a fixed light gray whatever textColor holds.
        editText.setTextColor(Color.LTGRAY)
    }

    private fun removeTextStrikethrough(editText: AppCompatEditText) {
        // ANDing with the inverted flag clears only the strikethrough bit and leaves the other
        // paint flags set.
        editText.paintFlags = editText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        // The default color is looked up once and cached, so later unchecked rows reuse it.
        if (textColor == null) {
            textColor = StylingHelper.getDefaultTextColor(editText.context)
        }
        editText.setTextColor(textColor!!)
    }

    /**
     * Declared inner so the focus listener can reach the adapter's rv.
     */
    inner class GeneralViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemText: AppCompatEditText = itemView.findViewById(R.id.itemText)
        val itemCheckBox: AppCompatCheckBox = itemView.findViewById(R.id.itemCheckBox)
        val imageButton: AppCompatImageButton = itemView.findViewById(R.id.itemImageButton)
        val dragView: ImageView = itemView.findViewById(R.id.itemDrag)
        /**
         * Kept so a rebind can detach the previous watcher; otherwise a recycled row would pile up
         * watchers that all write into dataList.
         */
        var textWatcher: TextWatcher? = null

        init {
            itemText.imeOptions = EditorInfo.IME_ACTION_DONE
            itemText.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
            itemText.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        // Puts the cursor at the end of the text when the row gains focus.
                        val length: Int = itemText.text?.length ?: 0
                        itemText.setSelection(length)
                        rv?.scrollToPosition(adapterPosition)
                    }
                }
            }
        }
    }

    class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val textView: TextView = itemView.findViewById(R.id.textView)
    }

    override fun getItemCount(): Int {
        // One more than the entry count, for the trailing add row.
        return dataList.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GeneralViewHolder -> {
                holder.itemText.setText(dataList[position].title)
                holder.itemCheckBox.isChecked = dataList[position].isChecked

                holder.itemCheckBox.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {

                            // The position is read at click time rather than taken from bind,
                            // since the row may have moved since it was bound.
                            val adapterPos = holder.adapterPosition

                            if (dataList[adapterPos].isChecked) {
                                removeTextStrikethrough(holder.itemText)
                                dataList[adapterPos].isChecked = false
                            }
                            else {
                                addTextStrikethrough(holder.itemText)
                                dataList[adapterPos].isChecked = true
                            }

                            holder.itemCheckBox.isChecked = dataList[adapterPos].isChecked
                            // The rebind this triggers reapplies the strikethrough state from the
                            // model.
                            notifyItemChanged(adapterPos)
                        }
                    })


                // The strike state is set on every bind because a recycled view may still carry
                // the previous row's paint flags.
                val isChecked = dataList[position].isChecked
                if (isChecked) {
                    addTextStrikethrough(holder.itemText)
                }
                else if (!isChecked) {
                    removeTextStrikethrough(holder.itemText)
                }

                holder.textWatcher?.let { holder.itemText.removeTextChangedListener(it) }
                val watcher = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {

                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Each keystroke writes the whole text into the model, so dataList is
                        // always current without an explicit save step.
                        dataList[holder.adapterPosition].title = s.toString()
                    }

                }
                holder.textWatcher = watcher
                holder.itemText.addTextChangedListener(watcher)

                holder.itemText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        // Done or a hardware Enter moves focus to the next row, except on the last
                        // entry, where a new entry is appended. With 3 entries, Done on position 2
                        // fails 2 < 2 and calls addNewModel.
                        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                            if (holder.adapterPosition < dataList.size-1) {
                                val nextView = holder.itemView.focusSearch(View.FOCUS_DOWN)
                                nextView?.requestFocus()
                            }
                            else {
                                addNewModel()
                            }
                            return true
                        }
                        else {
                            return false
                        }
                    }

                })

                holder.imageButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // If the current position is not a list item, the list is only refreshed and
                        // nothing is removed.
                        val position = holder.adapterPosition
                        // adapterPosition is negative when the holder no longer has a position in
                        // the adapter.
                        if (position < 0 || position > dataList.size-1) {
                            notifyDataSetChanged()
                            return
                        }
                        dataList.removeAt(position)
                        notifyItemRemoved(position)
                        // Rebinds the rows after the removed one.
                        notifyItemRangeChanged(position, dataList.size)
                    }
                })

                holder.dragView.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                        // Only a press on the handle starts a drag, and returning false leaves the
                        // touch to any other handling.
                        when (event?.actionMasked) {
                            MotionEvent.ACTION_DOWN -> {
                                dragListener.onStartDrag(holder)
                            }
                        }
                        return false
                    }

                })

                // needFocus is one-shot: addNewModel sets it and it is cleared after the first
                // bind, so later rebinds do not pull focus back to this row.
                if (dataList[position].needFocus) {
                        holder.itemText.requestFocus()
                        holder.itemText.requestFocusFromTouch()
                        holder.itemText.requestFocus(View.FOCUS_DOWN)
                    dataList[position].needFocus = false
                }
                else {
                    holder.itemText.clearFocus()
                }

                textColor?.let {
                    holder.itemCheckBox.supportButtonTintList = ColorStateList.valueOf(it)
                    holder.dragView.setColorFilter(it)
                    holder.imageButton.setColorFilter(it)
                }

            }

            is AddViewHolder -> {
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        addNewModel()
                    }
                })

                textColor?.let {
                    holder.imageView.setColorFilter(it)
                    holder.textView.setTextColor(it)
                }
            }
        }
    }

    /**
     * The new entry takes the index the add row had, so inserting at size - 1 shifts the add row
     * down one. Scrolling to dataList.size brings that shifted add row, and with it the new entry
     * just above, into view.
     */
    fun addNewModel() {
        val newListModel = ListModel()
        newListModel.needFocus = true
        dataList.add(newListModel)
        notifyItemInserted(dataList.size - 1)
        rv?.scrollToPosition(dataList.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == VIEW_TYPE_ITEM) {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.edit_list_item, parent, false)
            viewHolder = GeneralViewHolder(view)
        }
        else {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.edit_list_item_add, parent, false)
            viewHolder = AddViewHolder(view)
        }

        return viewHolder
    }

    /**
     * Moves the entry with adjacent swaps, so the entries in between shift by one. Moving from 1
     * to 3 swaps (1,2) then (2,3). A move touching the add row's index changes nothing but still
     * returns true.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        if (fromPosition < dataList.size && toPosition < dataList.size) {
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
        return true
    }

    fun isListNotBlank(): Boolean {
        // True when at least one title has a non-whitespace character.
        return dataList.any { it.title.isNotBlank() }
    }

    fun getStringLineOfData(): String {
        val gson = Gson()
        val cleanedUpList = ArrayList<ListModel>()
        for (data in dataList) {
            if (data.title.isNotBlank()) { //Remove empty entries.
                cleanedUpList.add(data)
            }
        }
        // Gson writes every ListModel field, so the checked state and needFocus go into the JSON
        // along with the title.
        return gson.toJson(cleanedUpList)
    }

    fun fromStringToList(stringData: String) {
        val type = object : TypeToken<ArrayList<ListModel>>() {}.type
        dataList = Gson().fromJson(stringData, type)
    }

    fun setTextColor(color: Int) {
        textColor = color
        // A full rebind lets every visible row pick up the new tint.
        notifyDataSetChanged()
    }
}
