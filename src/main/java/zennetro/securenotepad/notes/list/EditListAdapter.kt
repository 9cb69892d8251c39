/*
 * Shows an editable checklist in a RecyclerView: one editable row per ListModel in dataList,
 * followed by a trailing row that appends a new item. Each row writes edits straight back into its
 * model through a per-holder TextWatcher. Checkbox clicks toggle isChecked and the strikethrough,
 * and the delete button removes the model. A touch on the drag handle asks OnStartDragListener to
 * start a drag, and the reorder arrives through onItemMove. The list is loaded from JSON by
 * fromStringToList and saved by getStringLineOfData, and textColor is shared tint state that is
 * set by setTextColor or filled lazily when an item is unchecked.
 */
package zennetro.securenotepad.notes.list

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

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import zennetro.securenotepad.R
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.utils.log

import java.util.Collections

/**
 * Adapter for editing the items of a checklist, followed by an "add" row
 */
class EditListAdapter(
  var dragListener: OnStartDragListener,
  val rv: RecyclerView? = null
) :
  androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>(),
  ItemTouchHelperAdapter {

  /**
   * Positions 0 until size are item rows; position size is the add row.
   */
  private var dataList: ArrayList<ListModel> = arrayListOf()
  /**
   * Stays null until setTextColor runs or an item is unchecked; while it is null, binds leave the
   * layout tints alone.
   */
  private var textColor: Int? = null
  private val VIEW_TYPE_ITEM = 1000
  private val VIEW_TYPE_ADD = 1001
  /**
   * Set true on any checkbox toggle; nothing in this class sets it back to false.
   */
  var isChecksChanged = false
  /**
   * Returns dataList itself, typed read-only, not a copy.
   */
  val data: List<ListModel>
    get() = dataList

  override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int
    ): androidx.recyclerview.widget.RecyclerView.ViewHolder {
    // viewType comes from getItemViewType, which picks the item layout or the add-row layout.
    return if (viewType == VIEW_TYPE_ITEM) GeneralViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.edit_list_item, parent, false)
    )
    else AddViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.edit_list_item_add, parent, false))
  }

  override fun getItemCount(): Int {
    // One extra row for the add row; for example, 3 items give 4 rows, and position 3 is the add
    // row.
    return dataList.size + 1
  }

  override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
    if (holder is GeneralViewHolder) {
      // Detach the previous watcher before setText, so setting the text does not fire it and a
      // recycled holder does not pile up one watcher per bind.
      holder.textWatcher?.let { holder.itemText.removeTextChangedListener(it) }
      holder.itemText.setText(dataList[position].title)
      holder.itemCheckBox.isChecked = dataList[position].isChecked

      holder.itemCheckBox.setOnClickListener {

        // Reads the position at click time rather than the bound position, because drags move rows
        // without rebinding them.
        val pos = holder.adapterPosition
        isChecksChanged = true
        if (dataList[pos].isChecked)  {
          removeTextStrikethrough(holder.itemText)
          dataList[pos].isChecked = false
        }
        else {
          addTextStrikethrough(holder.itemText)
          dataList[pos].isChecked = true
        }
        holder.itemCheckBox.isChecked = dataList[pos].isChecked
        // Rebinding reapplies the strikethrough and checkbox state from the model.
        notifyItemChanged(pos)
      }

      if (dataList[position].isChecked) {
        addTextStrikethrough(holder.itemText)
      } else if(!dataList[position].isChecked) {
        removeTextStrikethrough(holder.itemText)
      }

      val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
          // Every keystroke is stored in the model at the holder's current position, so the data
          // keeps up with the field without any separate save step.
          dataList[holder.adapterPosition].title = s.toString()
        }

        override fun afterTextChanged(s: Editable?) {}
      }
      holder.textWatcher = watcher
      holder.itemText.addTextChangedListener(watcher)

      holder.itemText.setOnEditorActionListener { _, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
          // Move to the next item, or append a new one after the last
          if (holder.adapterPosition < dataList.size - 1) {
            // Moves focus to the next focusable view below this row.
            val editNext = holder.itemView.focusSearch(View.FOCUS_DOWN)
            editNext?.requestFocus()
          } else {
            // On the last item, Enter appends a new model whose needFocus makes its row take focus
            // when it is bound.
            addNewModel()
          }
          // Returning true consumes the action, so the keyboard does not handle it as well.
          true
        } else {
          false
        }
      }

      holder.imageButton.setOnClickListener {
        // The holder's current position: rows moved by a drag are not rebound.
        val position = holder.adapterPosition
        // The position may be past the end after earlier removals; rebind everything instead of
        // removing.
        if (position < 0 || position > dataList.size - 1) {
          notifyDataSetChanged()
        } else {
          // Later rows shift up by one; for example, removing index 1 of [A,B,C] leaves [A,C].
          dataList.removeAt(position)
          notifyItemRemoved(position)
          notifyItemRangeChanged(position, dataList.size)
        }
      }

      holder.dragView.setOnTouchListener { view, motionEvent ->
        when (motionEvent.actionMasked) {
          // The handle starts a drag immediately, since MoveItemHelper turns long-press dragging
          // off.
          MotionEvent.ACTION_DOWN -> dragListener.onStartDrag(holder)
        }
        // Returning false lets the touch continue to normal handling.
        false
      }

      // needFocus is cleared after one bind, so a later rebind of the same row does not take focus
      // again.
      if (dataList[position].needFocus) {
        holder.itemText.requestFocus()
        holder.itemText.requestFocusFromTouch()
        holder.itemText.requestFocus(View.FOCUS_DOWN)
        dataList[position].needFocus = false
      } else {
        // A recycled holder drops any focus left over from the item it showed before.
        holder.itemText.clearFocus()
      }


      textColor?.let {
        holder.itemCheckBox.supportButtonTintList = ColorStateList.valueOf(it)
        holder.dragView.setColorFilter(it)
        holder.imageButton.setColorFilter(it)
      }
    }
    else if (holder is AddViewHolder) {
      // A tap anywhere on the add row appends an item.
      holder.itemView.setOnClickListener {
        addNewModel()
      }

      textColor?.let {
        holder.imageView.setColorFilter(it)
        holder.textView.setTextColor(it)
      }
    }
  }

  override fun getItemViewType(position: Int): Int {
    // For example, with 2 items, positions 0 and 1 are items and position 2 is the add row.
    return if (position < dataList.size) {
      VIEW_TYPE_ITEM
    } else {
      VIEW_TYPE_ADD
    }
  }

  override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
    // Moves that involve the add row leave the data unchanged.
    if (fromPosition < dataList.size && toPosition < dataList.size) {
      if (fromPosition < toPosition) {
        // Adjacent swaps shift every row in between by one; for example, 0→2 swaps (0,1) then
        // (1,2), turning [A,B,C] into [B,C,A].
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
    // Returns true even when the move was ignored.
    return true
  }

  inner class GeneralViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
    val itemText: androidx.appcompat.widget.AppCompatEditText = itemView.findViewById(R.id.itemText)
    val itemCheckBox: androidx.appcompat.widget.AppCompatCheckBox = itemView.findViewById(R.id.itemCheckBox)
    val imageButton: androidx.appcompat.widget.AppCompatImageButton = itemView.findViewById(R.id.itemImageButton)
    val dragView: ImageView = itemView.findViewById(R.id.itemDrag)
    var textWatcher: TextWatcher? = null

    init {

      // Shows a Done key, so the editor action listener receives IME_ACTION_DONE.
      itemText.imeOptions = EditorInfo.IME_ACTION_DONE
      // Requests sentence capitalization from the keyboard.
      itemText.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
      itemText.setOnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
          // Puts the cursor at the end of the text and scrolls the list so the focused row is
          // visible.
          itemText.setSelection(itemText.text?.length ?: 0)
          rv?.scrollToPosition(adapterPosition)
        }
      }
    }
  }

  class AddViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
    val imageView = itemView.findViewById<ImageView>(R.id.imageView)
    val textView = itemView.findViewById<TextView>(R.id.textView)
  }

  private fun addTextStrikethrough(editText: androidx.appcompat.widget.AppCompatEditText) {
    // Adds strikethrough to the existing paint flags.
    editText.paintFlags = editText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    // Checked items are drawn in light gray.
    editText.setTextColor(Color.LTGRAY)
  }

  private fun removeTextStrikethrough(editText: androidx.appcompat.widget.AppCompatEditText) {
    // Clears only the strikethrough bit and keeps the other paint flags.
    editText.paintFlags = editText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    // Filling textColor here also makes later binds tint the checkbox and icons with this default
    // color.
    if (textColor == null) {
      textColor = StylingHelper.getDefaultTextColor(editText.context)
    }
    editText.setTextColor(textColor!!)
  }


  fun isListNotBlank(): Boolean {
    // True when at least one title has non-whitespace text; an empty list gives false.
    return dataList.any { it.title.isNotBlank() }
  }

  fun getStringLineOfData(): String? {
    log("isListNotBlank: ${isListNotBlank()}")
    return if (isListNotBlank()) {
      // Only non-blank items are saved; for example, titles ["Milk", "  "] save just Milk.
      Gson().toJson(dataList.filter { it.title.isNotBlank() })
    } else {
      null
    }
  }

  fun fromStringToList(stringData: String) {
    try {
      // The TypeToken keeps the generic element type, so Gson builds ListModel objects.
      val typeToken = object : TypeToken<ArrayList<ListModel>>() {}.type
      val list = Gson().fromJson<ArrayList<ListModel>>(stringData, typeToken)
      dataList = list
    } catch (e: Exception) {
      // On a parse exception the current dataList is kept.
      e.printStackTrace()
    }
  }

  fun addNewModel() {
    val model = ListModel()
    model.needFocus = true
    dataList.add(model)
    // For example, with 2 items the new model lands at index 2 and the add row moves to 3.
    notifyItemInserted(dataList.size - 1)
    // Scrolls to the add row, which sits just below the new item.
    rv?.scrollToPosition(dataList.size)
  }

  fun setTextColor(color: Int) {
    textColor = color
    // Rebinds every row so the new tint is applied.
    notifyDataSetChanged()
  }
}
