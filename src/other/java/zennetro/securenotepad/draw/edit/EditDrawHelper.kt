/*
 * Keeps the drawing-tool state (pencil type, color, stroke size, eraser) and the note being edited
 * for a draw editor, and drives an EditDrawView. init stores the note, decodes its text into a
 * bitmap for the view, then initViews pushes the decrypted title, the tool setup and the colors.
 * initMenuItemColor must run before init, or the menu icon is not tinted at that point. Title
 * typing is tracked in actionBarText, and generateNote encrypts it into the same note instance it
 * returns. AsyncSaveDraw encodes a bitmap to a string off the main thread, and unlink drops the
 * view so later view calls do nothing.
 */
package zennetro.securenotepad.draw.edit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.AsyncTask
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.helpers.NotesHelper
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.showedit.ShowEditActivity
import zennetro.securenotepad.utils.Utils

class EditDrawHelper(private var view: EditDrawView?) {

    private var isEraserEnabled = false
    private var menuColorItem: MenuItem? = null
    private var currentPencilType = PencilType.PENCIL
    private var currentColor = Color.BLACK
    /**
     * Starts at the pencil default of 7.5f.
     */
    private var currentStrokeSize = PencilType.getSizeByType(PencilType.PENCIL)
    private var note: NoteModel = NoteModel.getEmptyModel()
    private var cachedColor: String = "#ffffff"
    private val encryption = EnHelper.getEncryption()

    /**
     * Mirrors the title EditText; generateNote builds the saved title from this text.
     */
    private var actionBarText = "  "

    fun setBlankColorToItem(item: MenuItem?) {
        // A note without a color falls back to white.
        item?.icon?.setColorFilter(Color.parseColor(note.color ?: "#ffffff"), PorterDuff.Mode.MULTIPLY)
    }

    fun getPencilType() = currentPencilType

    fun getColor() = currentColor

    fun getEraserStatus() = isEraserEnabled

    fun getStrokeSize() = currentStrokeSize

    /**
     * Switching type replaces any custom stroke size with the type's default, e.g. MARKER gives
     * 15f.
     */
    fun setPencilType(type: PencilType) {
        currentPencilType = type
        currentStrokeSize = PencilType.getSizeByType(type)
    }

    fun setPencilColor(color: Int) {
        currentColor = color
    }

    fun setStrokeSize(size: Float) {
        currentStrokeSize = size
    }

    /**
     * Updates the view's eraser tint as well as the flag; the tint is skipped once the view is
     * unlinked.
     */
    fun eraserStatus(status: Boolean) {
        isEraserEnabled = status
        view?.changeEraserTint(status)
    }

    private fun initViews() {
        // The title is stored encrypted, and decryptOrNull may pass null on to the view.
        view?.initActionBar(encryption.decryptOrNull(note.title))
        view?.initColor()
        view?.initPencil()
        view?.initEraser()
        // Tints the menu icon only if initMenuItemColor has already supplied it.
        setColorToItem(note.color ?: "#ffffff")
        if (note.noteColor != null) {
            view?.initNoteColor(Color.parseColor(note.noteColor))
        }
    }

    fun initMenuItemColor(menuItem: MenuItem?) {
        menuColorItem = menuItem
    }

    private fun setColorToItem(colorString: String) {
        menuColorItem?.icon?.setColorFilter(Color.parseColor(colorString), PorterDuff.Mode.MULTIPLY)
    }

    fun makeTitleEditText(context: Context, title: String?): EditText {
        val titleEditText = ShowEditActivity.makeTitleEditText(context)
        titleEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every change refreshes actionBarText, including the one made by setText below.
                actionBarText = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        if (!title.isNullOrBlank()) {
            titleEditText.setText(title)
            actionBarText = title
        }

        return titleEditText
    }

    fun showColorPickDialog(menuItem: MenuItem?, activity: AppCompatActivity?) {
        // The dialog starts from the note's current color. The callback stores the picked color on
        // the note, so the next generateNote saves it.
        ShowEditActivity.showColorPickDialog(menuItem, activity, note.color) { color ->
            note.color = color
            setColorToItem(color)
            view?.initNoteColor(Color.parseColor(color))
        }
    }

    /**
     * Mutates and returns the held note: it sets the date as an epoch-millis string, marks the
     * type as drawing and encrypts the title.
     */
    fun generateNote(): NoteModel {
        val title = NotesHelper.createTitleForNote(actionBarText)
        note.date = System.currentTimeMillis().toString()
        note.type = Utils.TYPE_DRAW
        note.title = encryption.encryptOrNull(title)
        return note
    }

    fun init(note: NoteModel) {
        note.let {
            this.note = it
            cachedColor = it.color ?: "#ffffff"
            // The note text holds the drawing as an encoded string, which is decoded here into the
            // bitmap shown for editing.
            view?.loadSavedDraw(AppClass.imageHelper.decodeBitmap(it.text))
        }
        initViews()
    }

    fun unlink() {
        view = null
    }

    enum class PencilType {
        PENCIL,
        MARKER,
        BRUSH;

        companion object {
            fun getSizeByType(type: PencilType): Float {
                return when (type) {
                    PENCIL -> 7.5f
                    MARKER -> 15f
                    BRUSH -> 30f
                }
            }
        }
    }
    enum class ColorType {
        BLACK,
        BLUE,
        GREEN,
        ORANGE,
        PINK,
        RED
    }

    /**
     * doInBackground runs off the main thread and encodes only the first bitmap; onPostExecute
     * hands the string to listener on the main thread.
     */
    class AsyncSaveDraw(var listener: (String) -> Unit) : AsyncTask<Bitmap, Void, String>() {

        override fun doInBackground(vararg params: Bitmap?): String {
            return AppClass.imageHelper.encodeBitmap(params[0])
        }

        override fun onPostExecute(result: String) {
            listener(result)
        }

    }

}
