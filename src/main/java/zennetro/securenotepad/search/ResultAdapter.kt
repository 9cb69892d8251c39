/*
 * Shows search results in a RecyclerView. submitData swaps in a whole new list and redraws every
 * row. Each ResultHolder fills its row from the item at its position: title, optional text, date,
 * type icon and optional emoji. Tapping a row hands that item to onItemTap. Dates are formatted
 * with Calendar objects and formatters that the adapter holds and reuses on every bind.
 */
package zennetro.securenotepad.search

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import zennetro.securenotepad.R
import zennetro.securenotepad.databinding.SearchResultItemBinding
import zennetro.securenotepad.helpers.DateFormatters
import zennetro.securenotepad.helpers.EmojiHelper
import zennetro.securenotepad.utils.NoteTypes
import zennetro.securenotepad.utils.hide
import zennetro.securenotepad.utils.show
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ResultAdapter: RecyclerView.Adapter<ResultAdapter.ResultHolder>() {
    private var data: List<SearchResult> = listOf()

    /**
     * Called with the tapped row's item; while it is null, taps do nothing.
     */
    var onItemTap: ((SearchResult) -> Unit)? = null

    @SuppressLint("NotifyDataSetChanged")
    fun submitData(list: List<SearchResult>) {
        data = list

        // Signals a full change because no diff is computed between the old and new lists.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.search_result_item, parent, false)

        return ResultHolder(itemView)
    }

    override fun onBindViewHolder(holder: ResultHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount() = data.size

    @SuppressLint("SetTextI18n")
    inner class ResultHolder(view: View): RecyclerView.ViewHolder(view) {
        private val b = SearchResultItemBinding.bind(view)

        fun bind(adapterPos: Int) {
            // Indexes data by the bound position, so data must match the size last reported
            // through getItemCount.
            val item = data[adapterPos]

            b.searchResultTitle.text = item.title

            if (item.text != null) {
                b.searchResultText.show()

                b.searchResultText.text = item.text
            } else {
                b.searchResultText.hide()
            }

            // A null or non-numeric date falls back to the current time, so "abc" is shown as now.
            b.searchResultDate.text = getFormattedDate(item.date?.toLongOrNull() ?: System.currentTimeMillis())

            b.searchResultType.setImageResource(NoteTypes.getNoteTypeIconRes(item.type))

            // Values of zero or below hide the emoji icon.
            if (item.emoji > 0) {
                b.searchResultEmoji.setImageResource(EmojiHelper.getEmojiForMainList(item.emoji))
                b.searchResultEmoji.show()
            } else {
                b.searchResultEmoji.hide()
            }

            // The listener uses the item captured at this bind, so a recycled holder reports its
            // newest row.
            b.root.setOnClickListener {
                onItemTap?.invoke(item)
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // FORMATTER HELPERS
    ///////////////////////////////////////////////////////////////////////////
    private val calendarNow = Calendar.getInstance()
    /**
     * calendarNow is read once when the adapter is built and never updated, so today means the day
     * of construction; each getFormattedDate call overwrites calendarNote.
     */
    private val calendarNote = Calendar.getInstance()

    private val formatterTime: SimpleDateFormat = DateFormatters.timeFormatter
    private val formatterDate: SimpleDateFormat = DateFormatters.getDateFormatter()

    private fun getFormattedDate(millis: Long): String {
        calendarNote.timeInMillis = millis

        val formattedDate = Date(millis)

        // Shows only the time when year, month and day match now. Otherwise shows time, a comma,
        // then the date.
        return if (calendarNow[Calendar.YEAR] == calendarNote[Calendar.YEAR] &&
            calendarNow[Calendar.MONTH] == calendarNote[Calendar.MONTH] &&
            calendarNow[Calendar.DAY_OF_MONTH] == calendarNote[Calendar.DAY_OF_MONTH]) {
            formatterTime.format(formattedDate)
        } else {
            "${formatterTime.format(formattedDate)}, ${formatterDate.format(formattedDate)}"
        }
    }
}
