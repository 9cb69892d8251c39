/*
 * Takes a note's data, decrypts its title and text and pushes them, with its color and attachment
 * flags, into a ShowNoteView. The getters all read the note stored by initNote, so they return
 * nothing useful before it runs. unlink drops the view, after which the view updates do nothing.
 * The helper also shares the note as plain text, and it can export the note to a .txt file in the
 * app's files directory on an AsyncTask, with a dialog that offers share and open actions once the
 * file is written.
 */
package zennetro.securenotepad.notes.plainnote.show

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.AsyncTask
import android.text.Html
import android.widget.Toast
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.transition.TransitionManager
import zennetro.securenotepad.R
import zennetro.securenotepad.databinding.TxtSaveDialogBinding
import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.notes.ShowEditActivity
import zennetro.securenotepad.notes.viewmodel.NoteData
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.Utils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.Calendar

class ShowNoteHelper(private var view: ShowNoteView?) {

    private var note: NoteModel? = null
    var voice: File? = null
    private val encryption = EnHelper.getEncryption()
    var images: List<ImageModel> = emptyList()

    fun initNote(noteData: NoteData) {
        // When the delivered note equals the stored one, nothing is updated, including images and
        // voice.
        if (note == noteData.noteModel) return

        note = noteData.noteModel

        view?.setNoteText(getNoteText() ?: "")
        view?.setActionBarData(getNoteTitleString() ?: "")
        // Falls back to white when the note or its color is null.
        view?.initNoteColor(noteData.noteModel?.noteColor ?: "#ffffff")

        images = noteData.images
        voice = noteData.voice

        // getLocation reads the note assigned above, so this call must stay after that assignment.
        view?.initTopRecyclerData(noteData.images.isNotEmpty(), getLocation(), noteData.voice != null)
    }

    fun getLocation() = note?.latLong

    fun getUID() = note?.uid

    fun getColor() = note?.noteColor

    fun shareNote(activity: AppCompatActivity?, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        // The title is read back from the action bar, which setActionBarData filled; without an
        // action bar the shared text starts with two newlines, and with a null activity nothing is
        // sent.
        val titleOfNote = if (activity?.supportActionBar != null) activity.supportActionBar?.title.toString() else ""
        intent.putExtra(Intent.EXTRA_TEXT, titleOfNote + "\n\n" + text)
        activity?.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_using)))
    }

    /**
     * Decrypts again on every call; no plain text is kept.
     */
    fun getTitle(): String = encryption.decryptOrNull(note?.title)

    fun getText(): String = encryption.decryptOrNull(note?.text)

    fun editNote(activity: AppCompatActivity?) {

        (activity as? ShowEditActivity)?.openEditFragment()

    }

    private fun getNoteText() = encryption.decryptOrNull(note?.text)

    private fun getNoteTitle() = encryption.decryptOrNull(note?.title)

    /**
     * Html.fromHtml turns stored markup into plain text for export and the action bar.
     */
    private fun getNoteTextString() = Html.fromHtml(getNoteText() ?: "").toString()

    private fun getNoteTitleString() = Html.fromHtml(getNoteTitle() ?: "")?.toString()

    fun unlink() {
        view = null
    }

    fun onResume() {
        // Re-applies the title on resume, only after a note has been loaded.
        if (note != null) view?.setActionBarData(getNoteTitleString() ?: "")
    }

    fun showTxtDialog(context: Context?) {
        val noteText = getNoteTextString()
        val noteTitle = getNoteTitleString()

        // Without a context no dialog is shown and no file is written.
        if (noteText == null || noteTitle == null || context == null) return
        val themeId = if (Utils.isDarkThemeEnabled(context)) R.style.WarningDialogDark else R.style.WarningDialog
        val v = View.inflate(context, R.layout.txt_save_dialog, null)
        val binding = TxtSaveDialogBinding.bind(v)

        val builder = AlertDialog.Builder(context, themeId)
        builder.setTitle(context.getString(R.string.save_as_txt_title))
        // The dialog can't be dismissed by back or an outside tap, only by the Close button, whose
        // null listener just closes it.
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.close, null)
        builder.setView(v)
        val dialog = builder.create()
        dialog.setOnShowListener {
            // Writing starts only when the dialog is visible, so the progress view is on screen;
            // onPostExecute runs the callback on the main thread, and on failure the progress
            // stays and a toast is shown.
            AsyncWriteTxt(context.filesDir) { path ->
                if (path == null) Toast.makeText(context, context.getString(R.string.error_to_txt), Toast.LENGTH_SHORT).show()
                else {
                    // Swaps the progress view for the share and open actions once the path is
                    // known.
                    binding.txtExpProgress.visibility = View.GONE
                    binding.txtExpDoneContainer.visibility = View.VISIBLE
                    TransitionManager.beginDelayedTransition(binding.txtExpContainer)
                    // The authority must match a FileProvider that serves the files directory,
                    // otherwise getUriForFile throws.
                    val uri = FileProvider.getUriForFile(context, "zennetro.securenotepad.fileprovider", File(path))
                    binding.txtExpShare.setOnClickListener {
                        val sendIntent = Intent()
                        sendIntent.action = Intent.ACTION_SEND
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
                        sendIntent.type = "text/plain"
                        // The receiving app can only read the private file through this grant on
                        // the content URI.
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        context.startActivity(sendIntent)
                    }
                    binding.txtExpOpenFile.setOnClickListener {
                        val intent = Intent()
                        intent.action = Intent.ACTION_EDIT
                        intent.data = uri
                        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        try {
                            // If no app handles ACTION_EDIT for this URI, a toast is shown instead
                            // of crashing.
                            context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                            Toast.makeText(context, context.getString(R.string.not_found_suit_app), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }.execute(noteTitle, noteText)
        }
        dialog.show()
    }

    private fun scanFile(path: String, context: Context) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }

    /**
     * Writes the title and text passed to execute as params[0] and params[1] into a new file, then
     * hands the canonical path, or null on an I/O failure, to onResult.
     */
    private class AsyncWriteTxt(val filesDir: File, var onResult: (res: String?) -> Unit) : AsyncTask<String, Void, String?>() {
        override fun doInBackground(vararg params: String?): String? {
            val calendar = Calendar.getInstance()
            val hours = calendar.get(Calendar.HOUR_OF_DAY)
            val minutes = calendar.get(Calendar.MINUTE)
            val seconds = calendar.get(Calendar.SECOND)
            // Removes line breaks and then trims, for example "Shop\nlist " becomes "Shoplist".
            val title = params[0]?.replace("\\r\\n|\\r|\\n".toRegex(), "")?.trim()
            // Slashes become underscores so the name stays a single file in filesDir; a title
            // "a/b" at 14:05:09 gives "a_b-14-5-9.txt", and a second export of that title in the
            // same second truncates and overwrites it.
            val file = File(filesDir, "${title?.replace("/", "_")}-$hours-$minutes-$seconds.txt")

            return try {
                // use closes the writer, which flushes the text, even when write throws; the title
                // and the body are separated by two blank lines.
                OutputStreamWriter(FileOutputStream(file)).use { outputStreamWriter ->
                    val fileText = "$title\n\n\n${params[1]}"
                    outputStreamWriter.write(fileText)
                }
                // canonicalPath can also throw IOException, which is treated as a failed export
                // below.
                file.canonicalPath
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }

        override fun onPostExecute(result: String?) {
            onResult(result)
        }


    }
}
