/*
 * Shows notes as grid cards in a RecyclerView, decrypting titles, loading image previews and
 * coloring each card from the note's own color or from the shared color scheme. dataList holds the
 * rows on screen, and backupList holds the full unfiltered set. swapData, swapDataAndScroll and
 * sortData refresh both lists, while the filter searches backupList by decrypted title and
 * replaces dataList's contents. Preview bitmaps are cached in imagesMap by adapter position, so
 * every list change clears that cache. Taps and long presses are forwarded to clickInterface with
 * the note's id, type and related fields.
 */
package zennetro.securenotepad.main.adapters.grid

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.setTextColorAndClearTag
import zennetro.securenotepad.colorinjectors.setTextColorAndTag
import zennetro.securenotepad.colorinjectors.setTintColorAndClearTag
import zennetro.securenotepad.colorinjectors.setTintColorAndTag
import zennetro.securenotepad.databinding.NotesRowGridBinding
import zennetro.securenotepad.helpers.DateFormatters
import zennetro.securenotepad.helpers.EmojiHelper
import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.helpers.SortHelper
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.main.adapters.MainAdapterClickable
import zennetro.securenotepad.notes.draw.PatternHelper
import zennetro.securenotepad.notification.NotifyModel
import zennetro.securenotepad.room.MainListModel
import zennetro.securenotepad.utils.NoteTypes
import zennetro.securenotepad.utils.Utils
import zennetro.securenotepad.utils.hide
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.utils.show
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.WeakHashMap
import kotlinx.coroutines.Job

// Row color that means "no custom color": the row follows the color scheme
private const val colorStandard = "#ffffff"

/**
 * colorScheme is a var read inside bind, so changing it affects only rows bound afterward.
 */
class MainListAdapter(
  var colorScheme: ColorSchemeModel,
  private val clickInterface: MainAdapterClickable,
) : RecyclerView.Adapter<MainListAdapter.NoteViewHolder>(), Filterable {

  private val encryption = EnHelper.encryption

  private val calendar: Calendar = Calendar.getInstance()
  /**
   * Holds the rows currently displayed; swapData replaces the reference, while publishResults
   * mutates it in place.
   */
  private var dataList: ArrayList<MainListModel> = ArrayList()
  /**
   * Read under its own lock because Filter.performFiltering runs on a worker thread while updates
   * come from the adapter's callers.
   */
  private val backupList: ArrayList<MainListModel> = ArrayList()

  private val notifyDateFormat = DateFormatters.notifyTimeFormatter

  // Loaded previews, keyed by adapter position
  internal val imagesMap = WeakHashMap<Int, Bitmap>()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder {
    return NoteViewHolder(
      LayoutInflater.from(parent.context).inflate(
        R.layout.notes_row_grid,
        parent,
        false
      )
    )
  }

  override fun onBindViewHolder(holder: NoteViewHolder, position: Int) = holder.bind(position)

  inner class NoteViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    private val b = NotesRowGridBinding.bind(itemView)

    // The preview load started by the last bind; it is cancelled on rebind so a late result for an
    // earlier position cannot paint a recycled view.
    private var loadingJob: Job? = null

    fun bind(position: Int) {
      val model = dataList[position]

      b.mainImage.setTag(R.id.tagCustomColor, true)

      when {
        // Previews appear only for unlocked notes; a note with a password falls to the else branch
        // and its image stays hidden.
        model.type == Utils.TYPE_NOTE && AppClass.imageHelper.isNoteHaveImages(model.uid) && model.password == null -> {
          b.mainImage.apply {
            val loadedImage = imagesMap[position]
            setImageDrawable(null)
            show()
            loadingJob?.cancel()
            if (loadedImage != null) {
              setImageBitmap(loadedImage)
            } else {
              // A bitmap is cached only when the callback's second argument is true; otherwise it
              // is shown but loaded again on the next bind.
              loadingJob =
                AppClass.imageHelper.getImageBitmapForList(
                  imagePath = AppClass.imageHelper.getImagesByUID(model.uid).first().path
                ) { bitmap, loadHi ->
                  if (loadHi) {
                    // The key is the position captured at bind time, which is why every list
                    // change must clear the map.
                    imagesMap[position] = bitmap
                  }
                  setImageBitmap(bitmap)
                }
            }
          }

          setBottomColor(model, b.mainTextContainer)
        }

        model.type == Utils.TYPE_DRAW && model.password == null -> {
          b.mainImage.apply {
            setImageDrawable(null)
            show()
            loadingJob?.cancel()
            val loadedImage = imagesMap[position]
            if (loadedImage != null) {
              setImageBitmap(loadedImage)
            } else {
              // Drawing previews are cached on every callback, unlike note images.
              loadingJob =
                AppClass.imageHelper.decodeBitmapForList(model.uid) { bitmap ->
                  imagesMap[position] = bitmap
                  setImageBitmap(bitmap)
                }
            }
          }

          setBottomColor(model, b.mainTextContainer)
        }

        else -> {
          b.mainImage.hide()
          // Rows without a preview get no tinted backdrop, and the null tag marks the container as
          // not following the scheme.
          b.mainTextContainer.background = null

          b.mainTextContainer.setTag(R.id.tagNeedDrawableColorChange, null)
        }
      }

      // If decryption yields null, the title is empty.
      b.mainTitle.text = encryption.decryptOrNull(model.title)?.trim()

      // A missing date is shown as the current time.
      val safeTime = model.date?.toLong() ?: System.currentTimeMillis()

      b.mainDate.text = DateFormatters.getFormattedDate(safeTime)

      // The comparison ignores case, so "#FFFFFF" counts as the standard color and the card takes
      // the scheme background with tagNeedCardColorChange set to true.
      if (model.color != null && !model.color.equals(colorStandard, true)) {
        b.mainCardView.setCardBackgroundColor(Color.parseColor(model.color))
        b.mainCardView.setTag(R.id.tagNeedCardColorChange, null)
      } else {
        b.mainCardView.setCardBackgroundColor(colorScheme.backgroundColor)
        b.mainCardView.setTag(R.id.tagNeedCardColorChange, true)
      }

      log("itemColor: ${model.color}, colorStandard: $colorStandard, isSame: ${model.color?.equals(colorStandard, true)}")

      // Custom-colored rows take text and icon colors from StylingHelper based on the row color,
      // and the views are tagged; standard rows use the scheme text color and their tags are
      // cleared.
      if (model.color != null && !model.color.equals(colorStandard, true)) {
        StylingHelper.getTextColorByRowColor(model.color ?: colorStandard, itemView.context).also {
          b.mainTitle.setTextColorAndTag(it)
          b.mainDate.setTextColorAndTag(it)
          b.noteAlarmDate.setTextColorAndTag(it)

          b.mainType.setTintColorAndTag(it)
          b.mainIcAlarm.setTintColorAndTag(it)
          b.pinImage.setTintColorAndTag(it)
          b.mainLock.setTintColorAndTag(it)
        }
      } else {
        colorScheme.textColor.also {
          b.mainTitle.setTextColorAndClearTag(it)
          b.mainDate.setTextColorAndClearTag(it)
          b.noteAlarmDate.setTextColorAndClearTag(it)

          b.mainType.setTintColorAndClearTag(it)
          b.mainIcAlarm.setTintColorAndClearTag(it)
          b.pinImage.setTintColorAndClearTag(it)
          b.mainLock.setTintColorAndClearTag(it)
        }
      }

      // The type is force-unwrapped, so a note with a null type throws here.
      b.mainType.setImageResource(NoteTypes.getNoteTypeIconRes(model.type!!))

      // The listener captures the model from this bind, so a later rebind replaces it with the new
      // row's values.
      b.mainCardView.setOnClickListener {
        clickInterface.onAdapterClick(
          model._id,
          model.type,
          model.noteColor,
          model.password
        )
      }

      b.mainCardView.setOnLongClickListener {
        clickInterface.onLongClick(
          it,
          model._id,
          model.pinned ?: false,
          model.type
        )
        // Returning true consumes the long press, so the click listener does not also fire.
        true
      }

      val date = model.notifyTime
      // The alarm row appears only when a time is set and later than the current time at bind.
      if (date != null && NotifyModel.checkIsTimeSet(date) && System.currentTimeMillis() < date) {
        b.noteAlarmContainer.visibility = View.VISIBLE

        b.noteAlarmDate.text = notifyDateFormat.format(Date(date))
      } else {
        b.noteAlarmContainer.visibility = View.GONE
      }

      if (model.pinned == true) {
        b.pinImage.show()
      } else {
        b.pinImage.hide()
      }

      if (model.password != null) {
        b.mainLock.show()
      } else {
        b.mainLock.hide()
      }

      // The emoji shows only when the value is positive and PatternHelper.intToPattern returns 0
      // for it.
      if (model.emoji > 0 && PatternHelper.intToPattern(model.emoji) == 0) {
        b.mainEmoji.setImageResource(EmojiHelper.getEmojiForMainList(model.emoji))
        b.mainEmoji.show()
        b.mainEmoji.setTag(R.id.tagCustomColor, true)
      } else {
        b.mainEmoji.hide()
      }
    }
  }

  override fun getItemCount(): Int = dataList.size

  /**
   * A null list is ignored, and the contents are copied so backupList never shares storage with
   * the caller's list.
   */
  private fun updateBackupArray(list: List<MainListModel>?) {
    list?.let {
      synchronized(backupList) {
        backupList.clear()
        backupList.addAll(it.toMutableList())
      }
    }
  }

  /**
   * An equal list returns early. Otherwise the diff is computed against the old list before
   * dataList is replaced, and the new ArrayList leaves the old object that the diff reads
   * unchanged.
   */
  fun swapData(list: List<MainListModel>?) {
    list?.let {
      if (dataList == it) {
        return
      }

      // Positions may shift, so cached previews keyed by position would show on the wrong rows.
      imagesMap.clear()

      val result = DiffUtil.calculateDiff(NoteMainListDiff(dataList, it))

      dataList = ArrayList(list)

      result.dispatchUpdatesTo(this)

      updateBackupArray(dataList)
    }
  }

  /**
   * Unlike swapData, this has no equality shortcut, so the diff and cache clear run even for an
   * identical list.
   */
  fun swapDataAndScroll(list: List<MainListModel>?, rv: RecyclerView) {
    list?.let {
      imagesMap.clear()

      val result = DiffUtil.calculateDiff(NoteMainListDiff(dataList, list))

      dataList = ArrayList(list)

      result.dispatchUpdatesTo(this)

      updateBackupArray(dataList)
    }
  }

  override fun getFilter(): Filter {
    return object : Filter() {
      /**
       * Empty input returns every note. Otherwise matching is a case-insensitive substring test on
       * the decrypted title, so input "Shop" keeps a note titled "shopping list".
       */
      override fun performFiltering(charSequence: CharSequence): FilterResults {
        val input = charSequence.toString()
        val source = synchronized(backupList) { ArrayList(backupList) }

        val filteredList =
          ArrayList<MainListModel>().apply {
            if (input.isEmpty()) {
              addAll(source)
            } else {
              source.forEach {
                val decryptedText =
                  encryption.decryptOrNull(it.title)

                if (decryptedText.lowercase(Locale.getDefault()).contains(input.lowercase(Locale.getDefault()))) {
                  add(it)
                }
              }
            }
          }

        return FilterResults().apply {
          values = filteredList
          count = filteredList.size
        }
      }

      override fun publishResults(
        charSequence: CharSequence,
        filterResults: FilterResults,
      ) {
        // Contents are replaced in place rather than by reassignment, and notifyDataSetChanged
        // then rebinds every row, since no diff is computed here.
        dataList.clear()
        dataList.addAll(filterResults.values as List<MainListModel>)

        imagesMap.clear()

        notifyDataSetChanged()
      }
    }
  }

  /**
   * swapData would set backupList to the possibly filtered dataList, so the full backup is sorted
   * separately first and written back afterward.
   */
  fun sortData(sortHelper: SortHelper) {
    val sortedBackup = sortHelper.sortList(synchronized(backupList) { ArrayList(backupList) })
    swapData(sortHelper.sortList(dataList))
    // backupList keeps every note in the new order, also while a search narrows dataList.
    updateBackupArray(sortedBackup)
  }

  /**
   * Positions refer to the filtered, displayed list, not backupList.
   */
  fun getItem(position: Int): MainListModel = dataList[position]

  private class NoteMainListDiff(
    var oldItems: List<MainListModel>,
    var newItems: List<MainListModel>,
  ) : DiffUtil.Callback() {
    /**
     * Items count as the same only when the whole models are equal, so any field change shows up
     * as a remove plus an insert rather than a change.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldItems[oldItemPosition] == newItems[newItemPosition]

    /**
     * Contents compare only title, color, notifyTime, pinned and date.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldItems[oldItemPosition].title == newItems[newItemPosition].title &&
            oldItems[oldItemPosition].color == newItems[newItemPosition].color &&
            oldItems[oldItemPosition].notifyTime == newItems[newItemPosition].notifyTime &&
            oldItems[oldItemPosition].pinned == newItems[newItemPosition].pinned &&
            oldItems[oldItemPosition].date == newItems[newItemPosition].date

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size
  }

  /**
   * Paints the text area under a preview with a translucent fill: alpha 170 of 255 gives about 67
   * percent opacity, either in the note's own color or in the scheme background, with the tag
   * marking the scheme case.
   */
  private fun setBottomColor(item: MainListModel, view: View) {
    if (item.color != null && !item.color.equals(colorStandard, true)) {
      val gd = GradientDrawable()
      gd.setColor(Color.parseColor(item.color!!))
      gd.alpha = 170
      view.background = gd

      view.setTag(R.id.tagNeedDrawableColorChange, null)
    } else {
      val gd = GradientDrawable()
      gd.setColor(colorScheme.backgroundColor)
      gd.alpha = 170

      view.background = gd
      view.setTag(R.id.tagNeedDrawableColorChange, true)
    }
  }
}
