/*
 * Keeps a list note's title, color and pin state, and drives a CreateListView. init asks the view
 * to set up its list and action bar. setColor stores the hex string and pushes the parsed int to
 * the view. generateNote builds a list-type NoteModel from the row text and returns it after
 * passing it through encrypt.
 */
package zennetro.securenotepad.list.create

import android.graphics.Color
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.encrypt
import zennetro.securenotepad.utils.Utils

class ListPresenter(
        val view: CreateListView?
) {

    private var id: Int? = null
    private var title: String? = null
    /**
     * This is a color string; Color.parseColor throws IllegalArgumentException if the text cannot
     * be parsed.
     */
    private var color: String = "#ffffff"
    private var isPinned: Boolean = false

    fun getColor() = color

    fun init() {
        view?.apply {
            initRecycler()
            initActionBar()
        }
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setColor(color: String) {
        this.color = color
        view?.initColor(Color.parseColor(this.color))
    }

    fun generateNote(listString: String?): NoteModel {
        // The default title is stored, so later calls reuse it, and the !! below cannot fail.
        if (title.isNullOrBlank()) title = Utils.getStandardTitleForNote()

        return encrypt(NoteModel.getEmptyModel().apply {
            _id = id
            // A null list string is stored as "".
            text = listString ?: ""
            title = this@ListPresenter.title!!
            // Epoch milliseconds, stored as a decimal string.
            date = System.currentTimeMillis().toString()
            color = this@ListPresenter.color
            type = Utils.TYPE_LIST
            pinned = isPinned
        })
    }
}
