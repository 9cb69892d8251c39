/*
 * Keeps the editable state of one drawing note and pushes it to an EditDrawView. init decodes the
 * title and password and loads the saved bitmap into the view, and it snapshots the title, color
 * and pattern so isNoteChanged can compare against them later. The setters and the title EditText
 * listener update this working state. generateNote then writes it back, encrypted, into the same
 * NoteModel instance. After unlink, every view call is skipped, so late callbacks such as the
 * bitmap decode do nothing.
 */
package zennetro.securenotepad.notes.draw.edit

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.widget.EditText

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.notes.ShowEditActivity
import zennetro.securenotepad.notes.draw.PatternHelper
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.Utils

class EditDrawHelper(private var view: EditDrawView?) {

    private val encryption = EnHelper.getEncryption()
    private var note = NoteModel.getEmptyModel()
    /**
     * The cached values are taken once in init and only read by isNoteChanged.
     */
    private var cachedTitle = "  "
    private var cachedColor = "#ffffff"
    private var cachedPattern = 0
    private var actionBarText = "  "
    private var menuColorItem: MenuItem? = null
    var tag = 0
        set(value) {
            field = value
            view?.initTag(value)
        }
    var password: String? = null
    private var currentColor = Color.BLACK
    var pattern = 0

    fun init(note: NoteModel?) {
        // A new note still gets a model, so setId and generateNote always have an object to write
        // into.
        this.note = note ?: NoteModel.getEmptyModel()
        note?.title?.let {
            cachedTitle = EnHelper.decodeString(it) ?: "  "
            actionBarText = cachedTitle
        }
        cachedColor = note?.color ?: "#ffffff"
        // pattern holds a drawable id (what updateDrawNote takes); the note stores its code.
        pattern = PatternHelper.intToPattern(note?.emoji ?: 0)
        cachedPattern = pattern
        tag = note?.tag ?: 0
        note?.run {
            // The bitmap arrives through a callback, so it may be delivered after unlink, when
            // view is null and the result is dropped.
            AppClass.imageHelper.decodeBitmap(text) { bitmap ->
                view?.loadSavedDraw(bitmap)
            }

        }
        // The password is held decrypted in memory and is encrypted again only in generateNote.
        password = note?.password?.let { encryption.decryptOrNull(it) }
        initViews(note == null)
    }

    fun setId(id: Int) {
        note._id = id
    }

    private fun initViews(isNew: Boolean) {
        view?.initActionBar(
            isNew,
            encryption.decryptOrNull(note.title)
        )
        view?.initColor()
        view?.initBrushes()
        setColorToItem(note.color ?: "#ffffff")
        view?.initNoteColor(note.noteColor, true)
        // Pattern code 0 means no pattern, so the view's default background is left alone.
        if (note.emoji != 0) view?.initNotePattern(PatternHelper.intToPattern(note.emoji))
    }

    fun getColor(): Int = currentColor

    fun setTitle(text: String) {
        actionBarText = text
    }

    fun makeTitleEditText(context: Context, title: String?): EditText =
        ShowEditActivity.makeTitleEditText(context).apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = Unit
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    actionBarText = s.toString()
                }
            })
            // A blank title is ignored, so actionBarText keeps its value and generateNote can fall
            // back to the standard title.
            title?.takeIf { it.isNotBlank() }?.let {
                setText(it)
                actionBarText = it
            }
        }

    private fun setColorToItem(colorString: String) {
        menuColorItem?.icon?.setColorFilter(Color.parseColor(colorString), PorterDuff.Mode.MULTIPLY)
    }

    fun setColor(color: String) {
        note.color = color
        view?.initNoteColor(color, false)
    }

    fun setNewPattern(newPattern: Int) {
        pattern = newPattern
        view?.initNotePattern(newPattern)
    }

    fun generateNote(): NoteModel {
        // For example, a new note keeps actionBarText as "  ". That is blank, so the note gets
        // Utils.getStandardTitleForNote().
        val title = when {
            actionBarText.isBlank() -> Utils.getStandardTitleForNote()
            else -> actionBarText
        }
        // Title and password are stored encrypted
        note.run {
            // The timestamp is stored as a string of epoch milliseconds and is refreshed on every
            // call.
            date = System.currentTimeMillis().toString()
            type = Utils.TYPE_DRAW
            this.title = encryption.encryptOrNull(title)
            this.password = encryption.encryptOrNull(this@EditDrawHelper.password)
            category = this@EditDrawHelper.tag
        }
        // The same instance is returned each time, so repeated calls overwrite one object.
        return note
    }

    /**
     * The password is compared in decrypted form. Reopening a note with pattern code 0 and
     * choosing any pattern resource makes pattern differ from cachedPattern, so this returns true.
     */
    fun isNoteChanged() = cachedColor != note.color ||
            cachedPattern != pattern || actionBarText != cachedTitle ||
            encryption.decryptOrNull(note.password) != password || note.tag != tag

    fun unlink() {
        view = null
    }

}
