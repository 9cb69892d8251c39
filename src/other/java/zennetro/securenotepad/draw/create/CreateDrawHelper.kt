/*
 * Holds the drawing screen's tool state (pencil type, stroke size, color, eraser flag) and the
 * note being built, and drives a CreateDrawView through nullable calls so that unlink can detach
 * it. Call initMenuItemColor before init if the color icon should be tinted, because
 * setColorToItem does nothing while menuColorItem is null. Text typed in the title field is cached
 * in actionBarText, and generateNote turns it into an encrypted title while also setting the date
 * and draw type. A color pick updates note.color, the menu icon and the view together, and
 * AsyncSaveDraw encodes a bitmap off the main thread and passes the string to a callback.
 */
package zennetro.securenotepad.draw.create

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

class CreateDrawHelper(private var view: CreateDrawView?) {


    enum class PencilType {
        PENCIL, MARKER, BRUSH;

        companion object {
            /**
             * Stroke widths grow with the tool: a marker is twice as wide as a pencil (15 vs 7.5)
             * and a brush is four times as wide (30).
             */
            fun getSizeByType(type: PencilType): Float {
                return when (type) {
                    PENCIL -> 7.5f
                    MARKER -> 15f
                    BRUSH -> 30f
                }
            }
        }
    }

    private var isEraserEnabled = false
    private var menuColorItem: MenuItem? = null
    private var currentPencilType = PencilType.PENCIL
    private var currentColor = Color.BLACK
    /**
     * Starts at 7.5 to match PENCIL's size from getSizeByType, so the default type and width
     * agree.
     */
    private var currentStrokeSize = 7.5f
    private var note = NoteModel.emptyModel //init empty model
    private val encryption = EnHelper.getEncryption()


    fun init() {
        initViews()
    }

    private fun initViews() {
        view?.initActionBar(encryption.decryptOrNull(note.title))

        view?.initColor()
        view?.initPencil()
        view?.initEraser()

        // Falls back to white when the note has no color yet; Color.parseColor throws
        // IllegalArgumentException on a malformed string.
        setColorToItem(note.color ?: "#ffffff")
    }

    private fun setColorToItem(colorString: String) {
        menuColorItem?.icon?.setColorFilter(Color.parseColor(colorString), PorterDuff.Mode.MULTIPLY)
    }

    fun eraserStatus(status: Boolean) {
        isEraserEnabled = status
        view?.changeEraserTint(status)
    }

    val pencilType: PencilType
        get() = currentPencilType

    /**
     * Changes and returns the same note object, so each call overwrites the date and title again.
     */
    fun generateNote(): NoteModel {
        val s = NotesHelper.createTitleForNote(actionBarText)

        //make note object before saving
        note.date = System.currentTimeMillis().toString()
        note.type = Utils.TYPE_DRAW
        note.title = encryption.encryptOrNull(s)

        return note
    }

    val color: Int
        get() = currentColor
    val eraserStatus: Boolean
        get() = isEraserEnabled
    val strokeSize: Float
        get() = currentStrokeSize

    fun initMenuItemColor(menuItem: MenuItem?) {
        menuColorItem = menuItem
    }

    fun makeTitleEditText(context: Context, title: String?): EditText {
        val text = ShowEditActivity.makeTitleEditText(context)
        text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke replaces the cached title, so generateNote reads whatever text is
                // current.
                actionBarText = s.toString()
            }
        })

        // A blank or null title leaves actionBarText at its two-space default.
        if (!title.isNullOrBlank()) {
            text.setText(title)
            actionBarText = title
        }
        return text
    }

    fun setBlankColorToItem(item: MenuItem?) {
        // Needs note.color to be set, since the !! throws NullPointerException when it is null.
        item?.icon?.setColorFilter(Color.parseColor(note.color!!), PorterDuff.Mode.MULTIPLY)
    }

    fun setPencilColor(color: Int) {
        currentColor = color
    }

    fun setPencilType(type: PencilType) {
        currentPencilType = type
        // Choosing a type replaces any custom width set through setStrokeSize with the type's
        // preset.
        currentStrokeSize = PencilType.getSizeByType(type)
    }

    fun setStrokeSize(size: Float) {
        currentStrokeSize = size
    }



    fun showColorPickDialog(menuItem: MenuItem?, activity: AppCompatActivity?) {
        ShowEditActivity.showColorPickDialog(
            menuItem,
            activity, note.color
        ) { colorHex: String ->
            note.color = colorHex
            setColorToItem(colorHex)
            view?.initNoteColor(Color.parseColor(colorHex))
        }
    }

   private var actionBarText = "  " //a string to save actionBar text for title note


    fun unlink() {
        view = null
    }

    enum class ColorType {
        BLACK, BLUE, GREEN, ORANGE, PINK, RED
    }

    class AsyncSaveDraw(var listener: (String?) -> Unit) : AsyncTask<Bitmap, Void, String?>() {
        override fun doInBackground(vararg params: Bitmap): String? {
            // Only the first bitmap passed to execute is encoded.
            return AppClass.imageHelper.encodeBitmap(params[0])
        }

        override fun onPostExecute(result: String?) {
            listener(result)
        }
    }

}
