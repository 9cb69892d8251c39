/*
 * Keeps the note currently shown and turns it into view state, print HTML and share text. The held
 * note stays encrypted, and its title and text are decrypted with the EnHelper encryption on each
 * read. initNote stores a note and pushes decrypted list text, title and color to the linked view,
 * which init sets and unlink clears.
 */
package zennetro.securenotepad.list.show

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import zennetro.securenotepad.R
import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.showedit.ShowEditActivity
import se.simbio.encryption.Encryption

class ShowListHelper {
    private var view: ShowListView? = null
    private var note: NoteModel? = null
    private val encryption: Encryption = EnHelper.encryption

    /**
     * Decrypts on every access; a missing note or failed decryption yields null.
     */
    private val noteStringList
        get() = encryption.decryptOrNull(note?.text)
    private val noteTitle
        get() = encryption.decryptOrNull(note?.title)

    fun editNote(activity: AppCompatActivity?) {
        (activity as? ShowEditActivity)?.openListEditFragment(note?._id)

    }

    fun encryptData(data: String): String {
        return encryption.encryptOrNull(data)
    }

    fun getDataForPrint(adapter: ShowListRecAd): String {
        // HTML-escaping keeps characters such as < or & in the title as printed text, and a null
        // title becomes empty.
        val title = TextUtils.htmlEncode(encryption.decryptOrNull(note?.title) ?: "")

        val result = StringBuilder().apply {
            append("<html>" +
                    "<body>" +
                    "<h1>$title</h1><br />" +
                    "<div style='font-size: 1.4em'>")
            // Each row gets a filled circle when checked and a hollow one otherwise, then its
            // escaped title, so a checked "Milk" becomes "● Milk<br />".
            adapter.dataList.forEach {
                append(
                        if (it.isChecked) {
                            "\u25CF"
                        } else {
                            "\u25CB"
                        }
                )
                append(" ${TextUtils.htmlEncode(it.title.toString())}<br />")
            }
            append("</div>" +
                    "</body>" +
                    "</html>")
        }.toString()
        return result
    }

    fun getNote(): NoteModel? {
        // Changes the held note itself, not a copy.
        note?.date = System.currentTimeMillis().toString()
        return note
    }

    fun init(view: ShowListView) {
        this.view = view
    }

    fun initNote(note: NoteModel) {
        this.note = note
        // Empty strings stand in for failed decryptions, so the view always gets text.
        view?.initRecycler(noteStringList ?: "")
        view?.setTitle(noteTitle ?: "")
        // Color.parseColor throws on a string it cannot parse.
        note.noteColor?.let {
            view?.initColor(Color.parseColor(it))
        }
    }

    fun onResume() {
        // Before any note arrives, the title is left as it is.
        if (note != null) {
            view?.setTitle(noteTitle ?: "")
        }
    }

    fun shareListData(activity: AppCompatActivity?, adapter: ShowListRecAd) {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"

        // Reads the title from the action bar, which setTitle filled with the decrypted title.
        val title = if (activity?.supportActionBar != null) {
            activity.supportActionBar?.title.toString()
        } else {
            ""
        }
        val builder = StringBuilder().apply {
            adapter.dataList.forEach {
                // Plain-text marks: ✅ for checked and ❎ for unchecked, giving for example
                // "Groceries\n\n✅ Milk\n❎ Eggs\n".
                append(
                        if (it.isChecked) {
                            "\u2705"
                        } else {
                            "\u274E"
                        }
                )
                append(" ${it.title}\n")
            }
        }.toString()

        val shareBody = "$title\n\n$builder"
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        // The chooser is titled with share_using; a null activity starts nothing.
        activity?.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share_using)))

    }

    fun unlink() {
        // After this, initNote and onResume still update the note but no longer reach any view.
        view = null
    }

}
