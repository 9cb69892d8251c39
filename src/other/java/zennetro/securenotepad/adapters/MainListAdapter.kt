/*
 * Shows encrypted notes as RecyclerView rows, decrypting each title when a row is bound, and
 * supports searching by title and sorting. Two lists hold the state: dataList holds the rows on
 * screen, and backupList is the set that searching draws from. swapData and swapDataAndScroll diff
 * the old rows against the new ones with NoteMainListDiff, send the changes to the RecyclerView,
 * then copy the result into backupList. The Filter copies backupList under its lock, keeps the
 * titles that match and replaces dataList with them. Long presses go to the callback given to
 * setOnLongClickListener.
 */
package zennetro.securenotepad.adapters

import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import zennetro.securenotepad.R
import zennetro.securenotepad.helpers.DateFormatters
import zennetro.securenotepad.helpers.EmojiHelper
import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.helpers.SortHelper
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.notes.draw.PatternHelper
import zennetro.securenotepad.notification.NotifyModel
import zennetro.securenotepad.room.MainListModel
import zennetro.securenotepad.showedit.ShowEditActivity
import zennetro.securenotepad.utils.NoteTypes
import zennetro.securenotepad.utils.hide
import zennetro.securenotepad.utils.show
import kotlinx.android.synthetic.main.notes_row.view.*
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class MainListAdapter : RecyclerView.Adapter<MainListAdapter.NoteViewHolder>(), Filterable {

    /**
     * Rows are bound by position from this list; the swap methods replace it, while publishResults
     * clears and refills it in place.
     */
    private var dataList: ArrayList<MainListModel> = arrayListOf()
    /**
     * performFiltering runs on a worker thread while the swap methods write from the caller's
     * thread, so every access goes through this list's monitor.
     */
    private val backupList: ArrayList<MainListModel> = arrayListOf()
    private val encryption = EnHelper.encryption

    /**
     * Stays null until setOnLongClickListener is called; rows still consume long presses while it
     * is null.
     */
    private var onLongClick: ((view: View, id: Int, isPinned: Boolean) -> Unit)? = null

    private val notifyDateFormat = DateFormatters.notifyTimeFormatter
    private val calendar = Calendar.getInstance()
    private val calendarNow = Calendar.getInstance()
    /**
     * getFormattedDate overwrites this on each call, so one instance serves every row.
     */
    private val calendarNote = Calendar.getInstance()

    private val formatterTime = DateFormatters.timeFormatter
    private val formatterDate = DateFormatters.dateFormatter

    override fun getItemCount() = dataList.size

    fun setOnLongClickListener(onLongClick: (view: View, id: Int, isPinned: Boolean) -> Unit) {
        this.onLongClick = onLongClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(
                        R.layout.notes_row,
                        parent,
                        false
                )

        return NoteViewHolder(v)
    }

    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * A null list leaves the backup unchanged; clearing and refilling under the lock keeps a
     * running filter from copying a half-written list.
     */
    private fun updateBackupArray(list: List<MainListModel>?) {
        if (list != null) {
            synchronized(backupList) {
                backupList.clear()
                backupList.addAll(list.toMutableList())
            }
        }
    }

    fun swapData(list: List<MainListModel>?) {
        // Does nothing when the new list equals the shown one element by element, because
        // ArrayList equality compares elements in order.
        if (list != null && dataList != list) {
            // The diff must be computed from the old dataList before it is replaced and dispatched
            // afterwards, so the RecyclerView gets inserts, moves and changes rather than a full
            // rebind.
            val result = DiffUtil.calculateDiff(NoteMainListDiff(dataList, list))
            dataList = ArrayList(list)
            result.dispatchUpdatesTo(this)
            // The backup becomes whatever is now shown; sortData then restores the full sorted set.
            updateBackupArray(dataList)
        }
    }

    /**
     * Unlike swapData, this diffs even when the lists are equal, then moves the view back to the
     * first row.
     */
    fun swapDataAndScroll(list: List<MainListModel>?, rv: RecyclerView) {
        if (list != null) {
            val result = DiffUtil.calculateDiff(NoteMainListDiff(dataList, list))
            dataList = ArrayList(list)
            result.dispatchUpdatesTo(this)
            updateBackupArray(dataList)
            rv.scrollToPosition(0)
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charSearch = charSequence.toString()
                val resultList = arrayListOf<MainListModel>()
                val notes = synchronized(backupList) { ArrayList(backupList) }
                // An empty query returns every backed-up note, which restores the full list when
                // the search is cleared.
                if (charSearch.isEmpty()) {
                    resultList.addAll(notes)
                } else {
                    for (note in notes) {
                        // Titles are stored encrypted, so each one is decrypted for matching. The
                        // match is a case-insensitive substring check: the query "sHo" lowers to
                        // "sho" and matches the title "Shopping".
                        val decryptedName = encryption.decryptOrNull(note.title)

                        if (decryptedName.toLowerCase().contains(charSearch.toLowerCase())) {
                            resultList.add(note)
                        }
                    }
                }
                val filterResults = FilterResults()
                filterResults.values = resultList
                filterResults.count = resultList.size
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Runs on the main thread and replaces the shown rows with the result; no diff is
                // computed here, so every row is rebound.
                dataList.clear()
                dataList.addAll(filterResults.values as List<MainListModel>)
                notifyDataSetChanged()
            }
        }
    }

    fun sortData(sortHelper: SortHelper) {
        // Sorts the list currently shown, which may be a filtered subset, and then swaps it in
        // through the diff path. The backup is sorted in full and kept whole.
        val sortedBackup = ArrayList(sortHelper.sortList(ArrayList(backupList)))
        swapData(sortHelper.sortList(dataList))
        updateBackupArray(sortedBackup)
    }

    /**
     * Positions index dataList, so after filtering they refer to the filtered rows, not to the
     * backup.
     */
    fun getItem(position: Int): MainListModel {
        return dataList[position]
    }

    // Notes from today show only the time, older ones also the date
    private fun getFormattedDate(millis: Long): String {
        val date = Date(millis)
        calendarNote.timeInMillis = millis

        // The day matches only when year, month and day all agree. A note from the same day yields
        // just the time, while one from the day before yields the time, a comma and space, then
        // the date.
        if (calendarNow[Calendar.YEAR] == calendarNote[Calendar.YEAR] && calendarNow[Calendar.MONTH] == calendarNote[Calendar.MONTH] && calendarNow[Calendar.DAY_OF_MONTH] == calendarNote[Calendar.DAY_OF_MONTH]) {
            return formatterTime.format(date)
        }

        var dateString = "${formatterTime.format(date)}, "
        dateString += formatterDate.format(date)
        return dateString
    }

    inner class NoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            val model = dataList[position]
            val mainTitle = itemView.mainTitle
            // The decrypted title is parsed as HTML, so markup in it renders as styled text.
            mainTitle.text  = Html.fromHtml(encryption.decryptOrNull(model.title))

            // A missing date falls back to the current time.
            itemView.mainDate.text = getFormattedDate(model.date?.toLong() ?: System.currentTimeMillis())

            // White counts as no color and leaves the row transparent; any other value must be a
            // string that Color.parseColor accepts.
            if (model.color != null && model.color != "#ffffff") {
                itemView.mainListContainer.setBackgroundColor(Color.parseColor(model.color))
            } else {
              itemView.mainListContainer.setBackgroundColor(
                      Color.TRANSPARENT
              )
            }

            // A row with no color is treated as white here, so it gets the same text color as a
            // white row.
            val rowColor = if (model.color != null) model.color else "#ffffff"
            val textColor = StylingHelper.getTextColorByRowColor(rowColor as String, itemView.context)

            itemView.mainTitle.setTextColor(textColor)
            itemView.mainDate.setTextColor(textColor)
            itemView.noteAlarmDate.setTextColor(textColor)

            val imageTintColorHex = if (model.color != null) model.color else "#ffffff"
            val imageTintColor =
                StylingHelper.getTintColorByColorHex(imageTintColorHex as String, itemView.context)

            itemView.mainType.setColorFilter(imageTintColor)
            itemView.mainType.setImageResource(NoteTypes.getNoteTypeIconRes(model.type as Int))


            // A click opens the note in ShowEditActivity with its type, id and color.
            itemView.setOnClickListener {
                ShowEditActivity.launch(it.context, model.type as Int, model._id, model.color)
            }

            itemView.setOnLongClickListener {
                // A null pinned value counts as unpinned. Returning true consumes the long press,
                // so no click follows it.
                onLongClick?.invoke(it, model._id, model.pinned == true)
                true
            }

            val time = model.notifyTime
            // The alarm is shown only when it is set and still later than the current time.
            if (time != null && NotifyModel.checkIsTimeSet(time) && System.currentTimeMillis() < time) {
                itemView.noteAlarmContainer.visibility = View.VISIBLE
                itemView.noteAlarmDate.text = notifyDateFormat.format(Date(time))?.toString().toString()
            } else {
                // INVISIBLE rather than GONE keeps the alarm's space in the layout.
                itemView.noteAlarmContainer.visibility = View.INVISIBLE
            }

            // A null pinned value hides the pin.
            if (model.pinned == true) {
                itemView.pinImage.show()
            } else {
                itemView.pinImage.hide()
            }

            // The emoji is shown only for a positive value for which PatternHelper.intToPattern
            // returns 0; every other value hides the view.
            if (model.emoji > 0 && PatternHelper.intToPattern(model.emoji) == 0) {
                itemView.mainEmoji.setImageResource(EmojiHelper.getEmojiForMainList(model.emoji))
                itemView.mainEmoji.show()
            } else {
                itemView.mainEmoji.hide()
            }
        }
    }

    /**
     * Items count as the same when the models are equal. Their contents count as the same when
     * title, color, notifyTime, pinned and date all match, so a difference in any of these rebinds
     * the row.
     */
    private class NoteMainListDiff(
            var oldItems: List<MainListModel>,
            var newItems: List<MainListModel>
    ) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems[oldItemPosition] == newItems[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems[oldItemPosition].title == newItems[newItemPosition].title
                    && oldItems[oldItemPosition].color == newItems[newItemPosition].color
                    && oldItems[oldItemPosition].notifyTime == newItems[newItemPosition].notifyTime
                    && oldItems[oldItemPosition].pinned == newItems[newItemPosition].pinned
                    && oldItems[oldItemPosition].date == newItems[newItemPosition].date
        }

        override fun getOldListSize(): Int {
            return oldItems.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }
    }
}
