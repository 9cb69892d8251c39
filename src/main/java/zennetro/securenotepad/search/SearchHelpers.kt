/*
 * Turns the stored JSON of a list-type note into plain preview text, changing the model in place.
 * Only LIST notes with non-blank text are touched. Gson parses the text into ListModel items, and
 * the text is then replaced by one line per item.
 */
package zennetro.securenotepad.search

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import zennetro.securenotepad.notes.list.ListModel
import zennetro.securenotepad.room.SearchModel
import zennetro.securenotepad.utils.NoteTypes
import zennetro.securenotepad.utils.log

class SearchHelpers {
    fun convertListToPlain(searchModel: SearchModel) {
        if (searchModel.type == NoteTypes.LIST && !searchModel.text.isNullOrBlank()) {
            val type = object : TypeToken<ArrayList<ListModel>>() {}.type
            log("${searchModel.text}")
            var listItems = Gson().fromJson<ArrayList<ListModel>>(searchModel.text, type)
            // A null parse result is treated as an empty list, so the text becomes an empty
            // string.
            if (listItems == null) {
                listItems = ArrayList()
            }
            var preview = ""
            listItems.forEach {
                // Checked items get a filled circle and unchecked ones a hollow circle; e.g. a
                // checked "Milk" gives "● Milk\n".
                preview += if (it.isChecked) "\u25cf ${it.title}\n" else "\u25cb ${it.title}\n"
            }
            searchModel.text = preview
        }
    }
}
