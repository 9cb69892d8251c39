/*
 * Orders notes for display, putting pinned notes first in their incoming order and sorting only
 * the unpinned ones. The sort mode is an Int read from SharedPreferences when the helper is
 * created and then kept in memory. setNewSortType updates that cached value and saves it with an
 * asynchronous apply, and sortList reads the cached value.
 */
package zennetro.securenotepad.helpers

import android.content.Context
import android.content.SharedPreferences

import zennetro.securenotepad.room.MainListModel

class SortHelper(context: Context) {

    private val SHARED_SORT = "shared_sort"
    private val SAVED_SORT_TYPE = "saved_sort_type"
    private val sharedPrefs: SharedPreferences = context.getSharedPreferences(SHARED_SORT, Context.MODE_PRIVATE)

    /**
     * Defaults to 0, the date order, when no mode has been saved yet.
     */
    private var currentType: Int = sharedPrefs.getInt(SAVED_SORT_TYPE, 0)

    fun setNewSortType(type: Int) {
        currentType = type
        saveSortType(type)
    }

    private fun saveSortType(type: Int) {
        sharedPrefs.edit().putInt(SAVED_SORT_TYPE, type).apply()
    }

    fun getSortType() = currentType

    fun sortList(
        list: List<MainListModel>
    ): List<MainListModel> {

        // Only notes whose pinned is exactly true or false are kept, so a note with a null pinned
        // value is in neither list and is left out of the result.
        val pinnedNotes = list.filter { it.pinned == true }
        val unpinnedNotes = list.filter { it.pinned == false }

        // Sort types: 0 = date, 1 = title, 2 = color
        val resultList = when (currentType) {
            // Any value other than 0, 1 or 2 falls back to date order.
            1 -> sortByTitle(unpinnedNotes)
            0 -> sortByDate(unpinnedNotes)
            2 -> sortByColor(unpinnedNotes)
            else -> sortByDate(unpinnedNotes)
        }.toMutableList()

        val finalResult = mutableListOf<MainListModel>()

        finalResult.addAll(pinnedNotes)
        finalResult.addAll(resultList)


        return finalResult
    }

    fun sortByTitle(list: List<MainListModel>): List<MainListModel> {
        val encryption = EnHelper.getEncryption()
        return list.toMutableList().apply {
            // The comparator sorts descending by decrypted title, and the later reversed() turns
            // that into ascending order. A title that fails to decrypt counts as "", so it ends up
            // first.
            this.sortWith(Comparator { a, b ->
                (encryption.decryptOrNull(b.title) ?: "").compareTo(encryption.decryptOrNull(a.title) ?: "")
            })
        }.reversed()
    }

    fun sortByDate(list: List<MainListModel>): List<MainListModel> {
        return list.toMutableList().apply {
            // Sorts descending, so a larger date comes first. A note with a null date compares
            // equal to every other note.
            this.sortWith(Comparator { a, b ->
                if (b.date != null && a.date != null) {
                    b.date!!.compareTo(a.date!!)
                } else {
                    0
                }
            })
        }
    }

    fun sortByColor(list: List<MainListModel>): List<MainListModel> {
        return list.toMutableList().apply {
            // Sorts descending by color and is then reversed, so lower color values come first.
            this.sortWith(Comparator { a, b ->
                if (a.color != null && b.color != null) {
                    b.color!!.compareTo(a.color!!)
                } else {
                    0
                }
            })
        }.reversed()
    }
}
