/*
 * Holds the drawing screen's brush, eraser, color and pattern state, along with the note being
 * built, and pushes each change to the view. All view calls go through a nullable reference, so
 * after unlink() they do nothing. A TextWatcher on the title field copies every edit into
 * actionBarText. generateNote() then builds the title from that text, encrypts it, and stamps the
 * date and type onto the same note object.
 */
package zennetro.securenotepad.notes.draw.create

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.helpers.NotesHelper
import zennetro.securenotepad.notes.draw.PencilType
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.notes.ShowEditActivity
import zennetro.securenotepad.utils.Utils

import se.simbio.encryption.Encryption

class CreateDrawHelper(private var view: CreateDrawView?) {

    private var isEraserEnabled = false
    private var currentPencilType = PencilType.PENCIL
    private var currentColor = Color.BLACK
    /**
     * Default width until a pencil type is chosen; setPencilType replaces it, so a custom size
     * only lasts if setStrokeSize is called after the type.
     */
    private var currentStrokeSize = 7.5f
    private var note: NoteModel = NoteModel.getEmptyModel()
    private val encryption: Encryption = EnHelper.getEncryption()
    /**
     * Starts blank, so generateNote passes "  " to createTitleForNote when the user never typed a
     * title.
     */
    private var actionBarText: String = "  "

    var pattern: Int = 0

    fun init() {
        initViews()
    }

    private fun initViews() {
        // The note starts as an empty model and decryptOrNull may yield null, so initActionBar
        // must accept a null title.
        view?.initActionBar(encryption.decryptOrNull(note.title))
        view?.initColor()
        view?.initBrushes()
        view?.initEraser()
    }

    fun setPencilType(type: PencilType) {
        currentPencilType = type
        currentStrokeSize = PencilType.getSizeByType(type)
    }

    fun getPencilType(): PencilType {
        return currentPencilType
    }

    fun setPencilColor(color: Int) {
        currentColor = color
    }

    fun getColor(): Int {
        return currentColor
    }

    fun setStrokeSize(size: Float) {
        this.currentStrokeSize = size
    }

    fun getStrokeSize(): Float {
        return currentStrokeSize
    }

    fun eraserStatus(status: Boolean) {
        isEraserEnabled = status
        view?.changeEraserTint(status)
    }

    fun getEraserStatus(): Boolean {
        return isEraserEnabled
    }

    fun makeTitleEditText(context: Context, title: String?): EditText {
        val editText = ShowEditActivity.makeTitleEditText(context)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on each edit, so generateNote always sees the latest text in the field.
                actionBarText = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // A null or blank title leaves the field empty, and actionBarText keeps its previous
        // value.
        if (!title.isNullOrBlank()) {
            editText.setText(title)
            actionBarText = title!!
        }
        return editText
    }

    fun setColor(color: String) {
        note.color = color
        // The string must be in a form Color.parseColor accepts, such as "#ffffff", or it throws
        // IllegalArgumentException.
        view?.initNoteColor(Color.parseColor(color))
    }

    fun setNewPattern(newPattern: Int) {
        // The pattern is kept only in this public field and the view; it is not written into the
        // note.
        pattern = newPattern
        view?.initNotePattern(newPattern)
    }

    /**
     * Encrypts from actionBarText rather than the stored title, so calling this twice does not
     * encrypt twice; the same note instance is returned each time.
     */
    fun generateNote(): NoteModel {
        val title = NotesHelper.createTitleForNote(actionBarText)
        note.date = System.currentTimeMillis().toString()
        note.type = Utils.TYPE_DRAW
        note.title = encryption.encryptOrNull(title)
        return note
    }

    fun unlink() {
        view = null
    }

    enum class ColorType {
        BLACK,
        BLUE,
        GREEN,
        ORANGE,
        PINK,
        RED
    }
}
