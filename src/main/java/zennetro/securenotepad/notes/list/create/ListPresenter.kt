/*
 * Gathers a list note's title and color and turns them into an encrypted NoteModel. setColor
 * stores the hex string and tints the view. generateNote fills a fresh model from that state plus
 * the list text and returns its encrypted form.
 */
package zennetro.securenotepad.notes.list.create

import android.graphics.Color

import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.encrypt
import zennetro.securenotepad.utils.Utils

class ListPresenter(val view: CreateListView?) {

    private var id: Int? = null
    private var isPinned: Boolean = false

    private var title: String? = null
    private var color = "#ffffff"

    fun init() {
        view?.initRecycler()
        view?.initActionBar()
    }

    fun setColor(color: String) {
        this.color = color
        view?.initColor(Color.parseColor(color))
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun generateNote(listString: String?): NoteModel {

        // A blank title is replaced with the standard title and kept in the field, so later calls
        // reuse it.
        if (title.isNullOrBlank()) {
            title = Utils.getStandardTitleForNote()
        }

        val model = NoteModel.getEmptyModel()

        model._id = id
        model.title = title!!
        // A null list string is stored as empty text.
        model.text = listString ?: ""
        model.color = color
        model.date = System.currentTimeMillis().toString()
        model.type = Utils.TYPE_LIST
        model.pinned = isPinned

        return model.encrypt()
    }

    fun getColor() = color
}
