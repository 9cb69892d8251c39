/*
 * Decodes a drawing note's Base64 text into a Bitmap for display and for sharing, and decrypts its
 * title. The fragment calls init to attach its view, then initNote for each loaded note, which
 * pushes the image and the title to that view. unlink drops the view, so later initNote calls
 * update nothing on screen. shareDrawNote needs initNote to have run first, because note is
 * lateinit.
 */
package zennetro.securenotepad.showdraw

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.content.FileProvider
import android.util.Base64

import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.EnHelper

import java.io.File
import java.io.FileOutputStream

class ShowDrawHelper {
    private val encryption = EnHelper.getEncryption()
    private var view: ShowDrawView? = null
    private lateinit var note: NoteModel

    fun init(view: ShowDrawView) {
        this.view = view
    }

    fun initNote(noteModel: NoteModel) {
        note = noteModel

        view?.setImage(note.text)
        // A title that decrypts to null shows as an empty string. A null colour becomes "#ffffff",
        // which the view treats as no custom colour.
        view?.setTitle(getNoteTitle() ?: "", note.color ?: "#ffffff")
    }

    private fun getNoteTitle(): String? {
        return encryption.decryptOrNull(note.title)
    }

    fun shareDrawNote(context: Context) {
        val photoFileName = "/share_image.png"
        val cacheDir = context.cacheDir
        val file = File(cacheDir.path + photoFileName)
        // The file has a fixed name in the cache directory, so each share replaces the previous
        // image.
        if(file.exists()) file.delete()
        val fos = FileOutputStream(file)
        stringToBitmap(note.text)?.compress(Bitmap.CompressFormat.PNG, 100, fos)
        fos.flush()
        fos.close()

        // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
        // covers the cache path.
        val fileContentUri = FileProvider.getUriForFile(context, "zennetro.securenotepad.fileprovider", file)

        val share = Intent(Intent.ACTION_SEND)
        share.putExtra(Intent.EXTRA_STREAM, fileContentUri)
        // The receiving app gets temporary read access to the content URI only through this flag.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        share.type = "image/png"

        context.startActivity(share)
    }

    /**
     * Returns null when the text is not valid Base64, since that exception is caught. It also
     * returns null when BitmapFactory cannot decode the bytes.
     */
    fun stringToBitmap(encodedString: String): Bitmap? {
        return try {
            val encodeByte = Base64.decode(encodedString, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.size)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun unlink() {
        view = null
    }
}
