/*
 * Keeps the shown NoteModel and turns its encrypted fields into what the fragment displays,
 * reaching the fragment only through ShowListView. initNote decrypts the text and title with the
 * Encryption from EnHelper and pushes them to the view along with the note color. Share and print
 * read the adapter's items rather than the stored text, so unsaved toggles are included. Calls
 * made after unlink reach no view.
 */
package zennetro.securenotepad.notes.list.show

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import zennetro.securenotepad.R
import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.notes.ShowEditActivity
import zennetro.securenotepad.room.NoteModel

import se.simbio.encryption.Encryption

class ShowListHelper {

    private var note: NoteModel? = null

    private var view: ShowListView? = null

    private val encryption: Encryption = EnHelper.getEncryption()

    fun init(view: ShowListView) {
        this.view = view
    }

    fun initNote(note: NoteModel) {
        this.note = note
        // A null decryption result becomes an empty string, which the adapter reads as an empty
        // list.
        view?.initRecycler(getNoteStringList() ?: "")
        view?.setTitle(getNoteTitle() ?: "")
        // A note without a color keeps the current background.
        note.noteColor?.let { view?.initColor(Color.parseColor(it)) }
    }

    /**
     * Does nothing unless the activity is a ShowEditActivity.
     */
    fun editNote(activity: AppCompatActivity?) {
        (activity as? ShowEditActivity)?.openListEditFragment()
    }

    private fun getNoteStringList(): String? = encryption.decryptOrNull(note?.text)

    private fun getNoteTitle(): String? = encryption.decryptOrNull(note?.title)

    fun getNote(): NoteModel? {
        // Mutates the held note: every call sets date to the current epoch milliseconds as a
        // string, which onStop uses just before saving.
        note?.date = System.currentTimeMillis().toString()
        return note
    }

    fun onResume() {
        if (note != null)
            view?.setTitle(getNoteTitle() ?: "")
    }

    fun encryptData(data: String): String = encryption.encryptOrNull(data)

    fun shareListData(activity: AppCompatActivity?, adapter: ShowListRecAd) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        // The action bar holds the decrypted title set by setTitle; without an action bar the
        // title is empty.
        val title =
                if (activity?.supportActionBar != null) activity.supportActionBar?.title.toString() else ""
        val sb = StringBuilder()
        // A checked item "Milk" becomes "● Milk" and an unchecked one becomes "○ Milk", one item
        // per line.
        adapter.dataList.forEach { item ->
            sb.append(("●".takeIf { item.isChecked } ?: "○") + " " + item.title + "\n")
        }
        sendIntent.putExtra(Intent.EXTRA_TEXT, "$title\n\n$sb")
        sendIntent.type = "text/plain"
        activity?.startActivity(
                Intent.createChooser(
                        sendIntent,
                        activity.getString(R.string.share_using)
                )
        )
    }

    fun getDataForPrint(adapter: ShowListRecAd): String {
        val title = encryption.decryptOrNull(note?.title)
        val sb = StringBuilder()

        // Title and items are HTML-escaped, so markup in a note prints as text. A null title
        // prints as an empty heading.
        sb.append("<html><body><h1>${TextUtils.htmlEncode(title ?: "")}</h1><br /><div style='font-size: 1.4em'>")

        adapter.dataList.forEach { item ->
            sb.append(("●".takeIf { item.isChecked } ?: "○") + " " + TextUtils.htmlEncode(item.title.toString()) + "<br />")
        }
        sb.append("</div></body></html>")
        return sb.toString()
    }

    fun unlink() {
        view = null
    }
}
