/*
 * Holds the list note shown on this screen and converts between its encrypted fields and what the
 * view displays. The fragment calls init first, then initNote each time the database delivers the
 * note, which pushes the decrypted list and title to the view. On stop the fragment encrypts the
 * adapter's list through encryptData and writes it back. unlink drops the view, so later calls no
 * longer reach it.
 */
package zennetro.securenotepad.showlist

import android.content.Intent
import android.support.v7.app.AppCompatActivity
import zennetro.securenotepad.R
import zennetro.securenotepad.listedit.ListEditFragment
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.EnHelper

class ShowListHelper {
    private var view: ShowListView? = null
    private val encryption = EnHelper.getEncryption()
    lateinit var adapter: ShowListRecAd
    private var note: NoteModel? = null

    fun init(view: ShowListView) {
        this.view = view
    }

    fun initNote(note: NoteModel) {
        this.note = note
        // Text or title that fails to decrypt is shown as empty; a missing color becomes white,
        // which the view leaves as the default bar.
        view?.initRecycler(getNoteStringList() ?: "")
        view?.setTitle(getNoteTitle() ?: "", note.color ?: "#ffffff")
    }

    fun getNote(): NoteModel? {
        return note
    }

    fun editNote(activity: AppCompatActivity?) {
        // Before a note arrives, null.toString() passes the string "null" as the id.
        val fragment = ListEditFragment.getInstance(false, note?._id.toString())
        activity?.supportFragmentManager?.beginTransaction()
            ?.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            ?.replace(R.id.showEditContainer, fragment)
            ?.addToBackStack("edit_list")
            ?.commit()
    }

    private fun getNoteStringList(): String? {
        return encryption.decryptOrNull(note?.text)
    }

    private fun getNoteTitle(): String? {
        return encryption.decryptOrNull(note?.title)
    }

    fun onResume() {
        if (note != null && view != null) {
            view?.setTitle(getNoteTitle() ?: "", note?.color ?: "#ffffff")
        }
    }

    fun encryptData(data: String): String {
        return encryption.encryptOrNull(data)
    }

    fun shareListData(activity: AppCompatActivity?) {
        val sendInt = Intent()
        sendInt.action = Intent.ACTION_SEND
        sendInt.type = "text/plain"
        var title = ""
        // The title comes from the action bar, as set by setTitle; without an activity the share
        // is skipped.
        if (activity?.supportActionBar != null) {
            title = activity.supportActionBar?.title.toString()
        }
        val shareStringBuilder = StringBuilder()
        for (data in adapter.getDataList()) {
            val symbol = if (data.isChecked) {
                "●"
            } else {
                "○"
            }
            // A checked item "Milk" becomes "● Milk", an unchecked one "○ Milk".
            shareStringBuilder.append("$symbol ${data.title}\n")
        }
        sendInt.putExtra(Intent.EXTRA_TEXT, "$title\n" + "\n" + shareStringBuilder.toString())
        activity?.startActivity(Intent.createChooser(sendInt, activity.getString(R.string.share_using)))
    }

    fun unlink() {
        view = null
    }
}
