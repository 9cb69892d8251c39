/*
 * Shared base for the list and grid note adapters, holding the shown notes, a full backup copy,
 * tag filtering, sorting and title search. swapData takes fresh data, trims the thumbnail cache,
 * stores the input in backupList and applies the current tag and sort. filterByTag and the search
 * Filter rebuild dataList from backupList. DiffUtil results or a full refresh push each change to
 * the RecyclerView. Subclasses supply view creation and binding through provideViewHolder and
 * bindHolder.
 */
package zennetro.securenotepad.main.adapters

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.helpers.DateFormatters
import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.helpers.SortHelper
import zennetro.securenotepad.room.MainListModel
import zennetro.securenotepad.utils.NoteTypes
import se.simbio.encryption.Encryption
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.WeakHashMap

abstract class BaseAdapter(
    var colorScheme: ColorSchemeModel,
    val sortRepository: SortHelper?
): RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Note titles are held encrypted; the search filter uses this to decrypt them.
     */
    val encryption: Encryption = EnHelper.getEncryption()
    val calendar: Calendar = Calendar.getInstance()
    val notifyDateFormat: SimpleDateFormat = DateFormatters.notifyTimeFormatter
    /**
     * A value of 0 means no tag filter; any other value keeps only notes whose tag id equals it.
     */
    var currentSortTag = 0
    /**
     * Set for trashed notes: drawings are then shown without a thumbnail, which is read from the
     * notes table.
     */
    var isForTrash = false
    var dataList = ArrayList<MainListModel>()
    /**
     * This is the unsorted input from the last swapData, and it is the source for both tag
     * filtering and search. It is locked because performFiltering reads it on a worker thread.
     */
    val backupList = ArrayList<MainListModel>()
    /**
     * Cached thumbnails are keyed by note _id.
     */
    val imagesMap = WeakHashMap<Int, Bitmap?>()

    abstract fun provideViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    abstract fun bindHolder(holder: RecyclerView.ViewHolder, position: Int)

    fun swapData(dataListArg: List<MainListModel>?){
        if (dataListArg == null) return
        // Kotlin == compares the lists element by element, so a list with equal contents skips all
        // work.
        if (dataList == dataListArg) return

        //удаляем из кэша "лишние картинки"
        dataListArg.map { it._id }.also { newMapIds -> imagesMap.keys.filter { mapKey -> newMapIds.all { it != mapKey } }.forEach{imagesMap.remove(it)} }
        //удаляем "старые" картинки, чтобы обновить их, если что
        dataListArg.filter { it.type == NoteTypes.DRAW && dataList.any{old -> old._id == it._id} && dataList.firstOrNull { old -> old._id == it._id }?.date != it.date }
            .forEach{ imagesMap.remove(it._id)}

        // With no sortRepository the incoming order is kept.
        val thisSortedData = sortRepository?.sortList(dataListArg) ?: dataListArg
        synchronized(backupList) {
            backupList.clear()
            backupList.addAll(dataListArg)
        }
        // With currentSortTag 3 and notes tagged 3, null and 5, only the first remains; untagged
        // notes never pass a nonzero tag.
        val newData = if (currentSortTag != 0) ArrayList(thisSortedData.filter { it.tag?.id == currentSortTag })
                        else ArrayList(thisSortedData)

        val diffResult = DiffUtil.calculateDiff(NoteMainListDiff(dataList, newData))
        // dataList is replaced before dispatching so that getItemCount already reports the new
        // size when RecyclerView applies the updates.
        dataList = newData
        diffResult.dispatchUpdatesTo(this)
    }

    fun filterByTag(tag: Int) {
        currentSortTag = tag
        if (tag == 0) {
            val newData = sortRepository?.sortList(backupList) ?: backupList
            val diffResult = DiffUtil.calculateDiff(NoteMainListDiff(dataList, newData))
            // The copy matters when sortRepository is null, because newData is then backupList
            // itself, and later edits to dataList would alter it.
            dataList = ArrayList(newData)
            diffResult.dispatchUpdatesTo(this)
        } else {
            val taggedNotes = backupList.filter { it.tag?.id == tag }
            val newData = ArrayList(sortRepository?.sortList(taggedNotes) ?: taggedNotes)

            val diffResult = DiffUtil.calculateDiff(NoteMainListDiff(dataList, newData))
            dataList = newData
            diffResult.dispatchUpdatesTo(this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = provideViewHolder(parent, viewType)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bindHolder(holder, position)
    override fun getItemCount() = dataList.size

    /**
     * Re-sorts only what is currently shown, so the active tag or search filter stays in effect.
     */
    fun sortData(){
        val thisSortedData = sortRepository?.sortList(dataList) ?: dataList
        val diffResult = DiffUtil.calculateDiff(NoteMainListDiff(dataList, thisSortedData))
        dataList = ArrayList(thisSortedData)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            val charString = charSequence.toString()
            val filteredList = ArrayList<MainListModel>()
            // The snapshot taken under the lock keeps swapData from changing the list during
            // iteration.
            val backupSnapshot = synchronized(backupList) { ArrayList(backupList) }
            // An empty query returns the whole backup regardless of currentSortTag. Otherwise the
            // match is a case-insensitive substring test on the decrypted title, so "shop" matches
            // "Shopping list", and titles that fail to decrypt never match.
            if (charString.isEmpty()) filteredList.addAll(backupSnapshot)
            else for (data in backupSnapshot) if (encryption.decryptOrNull(data.title)?.lowercase(Locale.getDefault())?.contains(charString.lowercase(Locale.getDefault())) == true) filteredList.add(data)
            val filterResults = FilterResults()
            filterResults.values = filteredList
            filterResults.count = filteredList.size
            return filterResults
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // The list is refilled in place and fully redrawn rather than diffed.
            dataList.clear()
            dataList.addAll(filterResults.values as List<MainListModel>)
            notifyDataSetChanged()
        }
    }

    /**
     * Items are identified by _id. Only title, color, notifyTime, pinned, date and tag count as
     * content, so changes to any other field do not rebind the row.
     */
    private class NoteMainListDiff internal constructor(var oldItems: List<MainListModel>, var newItems: List<MainListModel>) : DiffUtil.Callback() {
        override fun getOldListSize() = oldItems.size
        override fun getNewListSize() = newItems.size
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldItems[oldItemPosition]._id == newItems[newItemPosition]._id
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean{
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]
            return oldItem.title == newItem.title && oldItem.color == newItem.color && oldItem.notifyTime == newItem.notifyTime && oldItem.pinned == newItem.pinned && oldItem.date == newItem.date && oldItem.tag == newItem.tag
        }
    }
}
