/*
 * Holds the note being shown and turns it into display data: initNote stores the note, decrypts
 * its title and text and pushes them to the ShowNoteView, and onResume repeats the action bar part
 * once a note is set. After unlink nulls the view, calls into it are skipped.
 */
package zennetro.securenotepad.show

import android.content.Intent
import android.support.v7.app.AppCompatActivity
import zennetro.securenotepad.R
import zennetro.securenotepad.editcreate.EditTextNoteFragment
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.EnHelper
import se.simbio.encryption.Encryption

class ShowNoteHelper(view: ShowNoteView) {

    private var view: ShowNoteView? = view
    private var note: NoteModel? = null
    private val encryption: Encryption = EnHelper.getEncryption()

    fun initNote(note: NoteModel) {
        this.note = note
        // Text or title that decrypts to null shows as an empty string.
        view?.setNoteText(getNoteText() ?: "")
        view?.setActionBarData(getNoteTitle() ?: "", note.color ?: "#ffffff")
    }

    fun shareNote(activity: AppCompatActivity?, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        val caption =
            if (activity?.supportActionBar != null) activity.supportActionBar?.title.toString() else ""
        intent.putExtra(Intent.EXTRA_TEXT, "$caption\n\n$text")
        if (activity != null)
            activity.startActivity(
                Intent.createChooser(
                    intent,
                    activity.getString(R.string.share_using)
                )
            )
    }

    fun editNote(activity: AppCompatActivity?) {
        // If no note has been loaded yet, the id passed is the string "null".
        val fragment = EditTextNoteFragment.getInstance(false, note?._id.toString())
        activity
            ?.supportFragmentManager
            ?.beginTransaction()
            ?.setCustomAnimations(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            ?.replace(R.id.showEditContainer, fragment)
            ?.addToBackStack("edit_note")
            ?.commit()
    }

    private fun getNoteText(): String? = encryption.decryptOrNull(note?.text)

    private fun getNoteTitle(): String? = encryption.decryptOrNull(note?.title)

    fun unlink() {
        view = null
    }

    fun onResume() {
        if (note != null) view?.setActionBarData(
            getNoteTitle() ?: "",
            note?.color ?: "#ffffff"
        )
    }
}
