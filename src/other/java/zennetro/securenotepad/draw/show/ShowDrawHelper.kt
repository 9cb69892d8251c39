/*
 * Backs the screen that shows a drawing note. init attaches a ShowDrawView. initNote stores the
 * note and pushes its decrypted title, parsed color and raw image string to that view.
 * shareDrawNote writes the decoded image to a cache PNG and offers it through a send intent.
 * unlink drops the view, and initNote must run before any other call that reads the note.
 */
package zennetro.securenotepad.draw.show

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color

import androidx.core.content.FileProvider

import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.showToast

import java.io.File
import java.io.FileOutputStream

class ShowDrawHelper {
    private val encryption = EnHelper.encryption
    /**
     * Set only by initNote. getImageForPrint, getNoteId and shareDrawNote all read it, so calling
     * any of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var note: NoteModel
    /**
     * Nullable so that pushes made before init or after unlink are skipped by the safe calls.
     */
    private var view: ShowDrawView? = null

    private fun getNoteTitle() : String? {
        return encryption.decryptOrNull(note.title)
    }

    fun getImageForPrint() : Bitmap? {
        return AppClass.imageHelper.decodeBitmap(note.text)
    }

    fun getNoteId() : Int? {
        return note._id
    }

    fun init(view: ShowDrawView) {
        this.view = view
    }

    fun initNote(noteModel: NoteModel) {
        this.note = noteModel
        // A title that fails to decrypt (null) is shown as an empty string.
        view?.setTitle(getNoteTitle().orEmpty())

        val color = note.noteColor
        if (color != null) {
            // parseColor throws IllegalArgumentException if the stored string is not a recognised
            // color string such as "#FF0000".
            view?.initColor(Color.parseColor(color))
        }

        view?.setImage(note.text)
    }

    fun shareDrawNote(context: Context) {

        // The file name is fixed, so each share replaces the previous file.
        val imagePath = File(context.cacheDir.path + "/share_image.png")
        if (imagePath.exists()) {
            imagePath.delete()
        }
        val outputStream = FileOutputStream(imagePath)

        val bitmap = AppClass.imageHelper.decodeBitmap(note.text)
        if (bitmap == null) {
            // The stream opened above has already created the file, so it is closed before bailing
            // out.
            outputStream.close()
            showToast(context, context.getString(R.string.error_decode_image))
            return
        }
        val out = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
        // Filling with white first means transparent pixels of the drawing come out white in the
        // shared PNG.
        out.eraseColor(Color.WHITE)

        val canvas = Canvas(out)

        canvas.drawBitmap(bitmap, 0f, 0f, null)
        // The source bitmap has been copied onto out and must not be used after this.
        bitmap.recycle()

        try {
            // PNG is lossless, so the quality argument 100 has no effect.
            out.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.flush()
        } finally {
            outputStream.close()
        }

        // The authority must match a FileProvider declared by the app, and its paths must cover
        // the cache directory, or this throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            context,
            "zennetro.securenotepad.fileprovider",
            imagePath
        )

        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // Lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.type = "image/png"
        context.startActivity(intent)
    }

    fun unlink() {
        view = null
    }
}
