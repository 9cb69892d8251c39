/*
 * Keeps the chosen note sort order in shared preferences and sorts lists of NoteModel by it. The
 * constructor loads the saved type, and setNewSortType updates both the field and the stored
 * value. sortList then hands the list to the date, title or colour sorter. Each sorter works on a
 * copy and leaves the input list unchanged.
 */
package zennetro.securenotepad.utils

import android.content.Context
import android.content.SharedPreferences
import zennetro.securenotepad.room.NoteModel

class SortHelper(context: Context) {
    private val SHARED_SORT = "shared_sort"
    private val SAVED_SORT_TYPE = "saved_sort_type"
    private var currentType: Int
    private val sharedPrefs: SharedPreferences = context.getSharedPreferences(SHARED_SORT, Context.MODE_PRIVATE)

    init {
        // Defaults to 0, the date order, when nothing has been saved yet.
        currentType = sharedPrefs.getInt(SAVED_SORT_TYPE, 0)
    }

    fun setNewSortType(type: Int) {
        currentType = type
        saveSortType(type)
    }

    private fun saveSortType(type: Int) {
        // apply writes in the background, but currentType already holds the new value, so
        // getSortType returns it at once.
        sharedPrefs.edit().putInt(SAVED_SORT_TYPE, type).apply()
    }

    fun getSortType(): Int {
        return currentType
    }

    // 0 = by date, 1 = by title, 2 = by color; unknown types fall back to date
    fun sortList(list: List<NoteModel>): List<NoteModel> {
        return when (currentType) {
            0 -> sortByDate(list)
            1 -> sortByTitle(list)
            2 -> sortByColor(list)
            else -> sortByDate(list)
        }
    }

    fun sortByTitle(list: List<NoteModel>): List<NoteModel> {
        // Each comparison decrypts both titles, so the order follows the plain text, not the
        // stored strings.
        val encryption = EnHelper.getEncryption()
        val sortList = list.toMutableList()
        sortList.sortWith(kotlin.Comparator { model1: NoteModel, model2: NoteModel ->
            encryption.decryptOrNull(model2.title).compareTo(
                encryption.decryptOrNull(model1.title)
            )
        })
        // The comparator sorts descending, and reversing makes the result ascending: titles
        // "b","a" sort to b,a and come back as a,b.
        val newList = sortList.reversed()
        return newList
    }

    fun sortByDate(list: List<NoteModel>): List<NoteModel> {
        val sortList = list.toMutableList()
        sortList.sortWith(kotlin.Comparator { model1: NoteModel, model2: NoteModel ->
            // notes without a date are treated as equal
            if (model2.date != null && model1.date != null) {
                // Comparing model2 to model1 gives descending order, and no reversal follows,
                // unlike the other two sorters.
                model2.date!!.compareTo(
                    model1.date!!
                )
            } else {
                0
            }
        })
        return sortList
    }

    fun sortByColor(list: List<NoteModel>): List<NoteModel> {
        val sortList = list.toMutableList()
        sortList.sortWith(kotlin.Comparator { model1: NoteModel, model2: NoteModel ->
            // notes without a color are treated as equal
            if (model1.color != null && model2.color != null) {
                model2.color!!.compareTo(
                    model1.color!!
                )
            } else {
                0
            }
        })
        // As with titles, the descending sort is reversed, so colours come out in ascending order.
        val newList = sortList.reversed()
        return newList
    }
}
