/*
 * Holds the state of a list note being edited and moves it between the stored encrypted form and
 * the view. init decrypts a stored note on the main thread, copies its fields into the presenter
 * and pushes list text, title and color to the view. setColor and setTitle change that state, and
 * generateNote packs it with the current list text into an encrypted NoteModel. For an existing
 * note, init has to run before generateNote, or the id stays null and the uid stays the creation
 * time.
 */
package zennetro.securenotepad.list.edit

import android.graphics.Color
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.Utils
import zennetro.securenotepad.utils.decrypt
import zennetro.securenotepad.utils.encrypt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ListPresenter(val view: ListEditView?) {
    private var title: String? = null
    private var listText: String? = null
    private var id: Int? = null
    /**
     * Until init replaces it, uid is the time this presenter was built, so repeated generateNote
     * calls for a new list all carry the same uid.
     */
    private var uid: Long = System.currentTimeMillis()
    private var color = "#ffffff"
    private var isPinned = false
    var isNew = true

    fun generateNote(listString: String?): NoteModel {
        // A null or blank title gets the standard title, which is written back to the field so
        // later calls reuse it.
        if (title.isNullOrBlank()) {
            title = Utils.getStandardTitleForNote()
        }
        val model = NoteModel.emptyModel
        model._id = id
        model.title = title!!
        model.text = listString ?: ""
        model.uid = uid
        model.color = color
        // The date is refreshed on each call, so every generated note carries the moment it was
        // packed.
        model.date = System.currentTimeMillis().toString()
        model.type = Utils.TYPE_LIST
        model.pinned = isPinned
        return encrypt(model)
    }

    fun getColor(): String = color

    fun init(note: NoteModel): Job = MainScope().launch(Dispatchers.Main) {
        val decryptedNote = decrypt(note)

        title = decryptedNote.title
        listText = decryptedNote.text
        // A decrypted note with a null color throws here.
        color = decryptedNote.color!!
        id = decryptedNote._id
        uid = decryptedNote.uid
        isPinned = decryptedNote.pinned

        view?.initRecycler(listText)
        view?.initActionBar(title)
        decryptedNote.noteColor?.let { nonNullStringNote ->
            view?.initColor(Color.parseColor(nonNullStringNote))
        }
    }

    fun setColor(color: String) {
        this.color = color
        view?.initColor(Color.parseColor(color))
    }

    fun setTitle(title: String) {
        this.title = title
    }

}
