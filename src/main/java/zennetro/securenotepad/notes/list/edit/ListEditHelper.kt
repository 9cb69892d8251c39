/*
 * Holds the editing state of one list note and moves it between its encrypted stored form and the
 * plain values shown by a ListEditView. Call init first, and setCurrentColorMenuItem if the color
 * icon should be tinted, before initData, which decrypts the title and list text and pushes them
 * to the view. The title field from makeTitleEditText writes typed text back into this state, and
 * getNote re-encrypts that title with the list data and color into a new model.
 */
package zennetro.securenotepad.notes.list.edit

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.widget.EditText

import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.notes.ShowEditActivity
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.utils.Utils

class ListEditHelper {
    private val encryption = EnHelper.getEncryption()

    /**
     * Replaced only when initData receives a note; setId writes its id in place, and
     * getInitialNote returns this same object.
     */
    private var note = NoteModel.getEmptyModel()
    private var color = "#ffffff"
    private var actionBarText: String? = null
    /**
     * Set by setColor and never reset here, so it stays true once any color has been picked.
     */
    var isColorChanged = false
        private set
    private var view: ListEditView? = null
    private var colorMenuItem: MenuItem? = null

    fun init(view: ListEditView) {
        this.view = view
    }

    fun initData(noteModel: NoteModel? = null) {
        if (noteModel != null) {
            actionBarText = encryption.decryptOrNull(noteModel.title)
            note = noteModel
            noteModel.color?.let { color = it }
            log("ON LIST INIT UID: " + note.uid)
        }
        // Runs even when noteModel is null, so a new note still gets its action bar and recycler
        // set up with null values.
        view?.initActionBar(actionBarText, false)
        view?.initRecycler(encryption.decryptOrNull(noteModel?.text))
        colorMenuItem?.icon?.setColorFilter(
            Color.parseColor(color),
            PorterDuff.Mode.MULTIPLY
        )
    }

    fun makeTitleEditText(context: Context, title: String? = null): EditText {
        val text = ShowEditActivity.makeTitleEditText(context)
        title?.let { text.setText(it) }
        text.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    actionBarText = s.toString()
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        return text
    }

    private fun encryptString(data: String?): String {
        return encryption.encryptOrNull(data)
    }

    fun getNoteId() = note._id

    fun setColor(color: String) {
        this.color = color
        isColorChanged = true
    }

    fun getColor() = color

    /**
     * Tints with the color of the loaded note, not the one chosen through setColor.
     */
    fun setBlankColorToItem(item: MenuItem?) {
        item?.icon?.setColorFilter(
            Color.parseColor(note.color),
            PorterDuff.Mode.MULTIPLY
        )
    }

    fun setCurrentColorMenuItem(item: MenuItem?) {
        colorMenuItem = item
    }

    fun setId(id: Int) {
        note._id = id
    }

    fun getNote(listData: String?, defaultTitle: String): NoteModel {
        val enNote = NoteModel.getEmptyModel()
        // A null or blank typed title falls back to defaultTitle, so a title of three spaces is
        // saved as defaultTitle.
        val enTitle = encryption.encryptOrNull(actionBarText?.takeIf { !it.isBlank() } ?: defaultTitle)
        // Null list data is encrypted as a single space.
        val enText = encryption.encryptOrNull(listData ?: " ")
        enNote.apply {
            this.color = this@ListEditHelper.color
            _id = note._id
            this.title = enTitle
            text = enText
            type = Utils.TYPE_LIST
            date = System.currentTimeMillis().toString()
        }
        return enNote
    }

    fun unlink() {
        view = null
    }

    fun getInitialNote() = note
}
