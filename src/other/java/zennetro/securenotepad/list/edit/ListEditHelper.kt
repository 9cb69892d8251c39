/*
 * Keeps the editing state of a list note: the loaded note, the typed title, the chosen color and
 * the color menu item. It converts between that state and encrypted NoteModel fields. init(view)
 * must come before initData, because initData decrypts the loaded note and pushes its title and
 * rows to the view. getNote encrypts the current title and row data into a new model that carries
 * the loaded note's id. unlink drops the view.
 */
package zennetro.securenotepad.list.edit

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.widget.EditText

import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.showedit.ShowEditActivity
import zennetro.securenotepad.utils.Utils
import zennetro.securenotepad.utils.log

class ListEditHelper {

    private var view: ListEditView? = null
    private val encryption = EnHelper.getEncryption()

    /**
     * Stays white unless a loaded note has a non-null color or setColor is called.
     */
    private var color = "#ffffff"
    private var actionBarText: String? = null
    private var colorMenuItem: MenuItem? = null
    private var isColorChanged = false
    private var note = NoteModel.emptyModel

    private fun encryptString(data: String) : String {
        return encryption.encryptOrNull(data)
    }

    fun getColor() = color

    fun getInitialNote() = note

    fun getNote(listData: String?, defaultTitle: String): NoteModel {

        val ui = NoteModel.emptyModel

        // A null or blank title falls back to defaultTitle, so "   " is saved as defaultTitle.
        val decrTitle = actionBarText?.takeIf { it.isNotBlank() } ?: defaultTitle
        val encrTitle =  encryption.encryptOrNull(decrTitle)

        // Null row data is encrypted as a single space.
        val encrText = encryption.encryptOrNull(listData ?: " ")

        ui.color = color
        // Carrying the loaded note's id lets a save address that note.
        ui._id = note._id
        ui.title = encrTitle
        ui.text = encrText
        ui.type = Utils.TYPE_LIST
        // The timestamp is taken in milliseconds on every call, so each generated model gets the
        // time it was built.
        ui.date = System.currentTimeMillis().toString()

        return ui
    }

    fun getNoteId() = note._id

    fun init(view: ListEditView) {
        this.view = view
    }

    fun initData(noteModel: NoteModel? = null) {

        // With a null model, the state stays as it is and the view is still initialized, with the
        // current title and decryptOrNull(null) as row data.
        noteModel?.let {
            actionBarText = encryption.decryptOrNull(it.title)
            note = it

            note.color?.let { color = it }

            log("ON LIST INIT UID: ${note.uid}")
        }

        view?.initActionBar(actionBarText)
        view?.initRecycler(encryption.decryptOrNull(noteModel?.text))
        // The tint is applied only if setCurrentColorMenuItem ran first. Color.parseColor throws
        // for a string it cannot parse.
        colorMenuItem?.icon?.setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY)
    }

    fun isColorChanged() = isColorChanged

    fun makeTitleEditText(context: Context, title: String? = null): EditText {

        val edittext = ShowEditActivity.makeTitleEditText(context).apply {

            title?.let {
                setText(it)
            }

            addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(p0: Editable?) {}

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // Typed text is held here for getNote to read.
                    actionBarText = p0.toString()
                }
            })
        }

        return edittext
    }

    fun setBlankColorToItem(item: MenuItem?) {
        // Tints with the loaded note's color, not with the color chosen through setColor.
        item?.icon?.setColorFilter(Color.parseColor(note.color), PorterDuff.Mode.MULTIPLY)
    }

    fun setColor(color: String) {
        this.color = color
        // The flag stays true once set, even if the same color is picked again.
        isColorChanged = true
    }

    fun setCurrentColorMenuItem(item: MenuItem?) {
        colorMenuItem = item
    }

    fun setId(id: Int) {
        note._id = id
    }

    fun unlink() {
        view = null
    }
}
