/*
 * Shows one decrypted note through a ShowNoteView and handles its actions. initNote stores the
 * note and pushes text, title, color and top-list data to the view; title and text are decrypted
 * again on every read and never cached. Sharing sends the action-bar title with the given text.
 * The txt export writes title and body to external storage on a background task, then lets the
 * user share or open the file from the dialog. unlink drops the view, so later view updates do
 * nothing.
 */
package zennetro.securenotepad.plainnote.show

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.transition.TransitionManager
import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.room.Coordinates
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.showedit.ShowEditActivity
import zennetro.securenotepad.utils.Utils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.Calendar

internal class ShowNoteHelper(private var view: ShowNoteView?) {

    private val encryption = EnHelper.encryption
    /**
     * Null until initNote; every getter below reads through this field.
     */
    private var note: NoteModel? = null

    private val noteText: String?
            get() = encryption.decryptOrNull(this.note?.text)

    /**
     * The note body with HTML markup stripped; a missing or undecryptable text becomes an empty
     * string.
     */
    private val noteTextString: String
            get() {
        return Html.fromHtml(noteText ?: "").toString()
    }
    private val noteTitle: String?
            get() = encryption.decryptOrNull(this.note?.title)

    private val noteTitleString: String?
            get() {
        return Html.fromHtml(noteTitle ?: "")?.toString()
    }

    /**
     * Registers the written file with the media store; before KitKat, a media-mounted broadcast
     * for the file URI triggers the rescan instead.
     */
    private fun scanFile(path: String, context: Context?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(
                    context,
                    arrayOf(path), null, null
            )
        } else {
            context?.sendBroadcast(
                    Intent(
                            Intent.ACTION_MEDIA_MOUNTED,
                            Uri.parse("file://$path")
                    )
            )
        }
    }

    /**
     * Takes params[0] as the title and params[1] as the body, and returns the file's canonical
     * path, or null on IOException; onPostExecute passes that result to onResult on the main
     * thread.
     */
    private inner class AsyncWriteTxt(var onResult:(path:String?)->Unit) : AsyncTask<String, Void, String>() {

        override fun doInBackground(vararg params: String?): String? {
            val extDir = File(Environment.getExternalStorageDirectory().toString() + "/SecureNotepad_txt/")

            if (!extDir.exists()) {
                extDir.mkdirs()
            }

            // Only hour, minute and second go into the name, so exporting the same title twice in
            // one second, or at the same time on another day, overwrites the earlier file.
            val cal = Calendar.getInstance()

            val hour = cal.get(Calendar.HOUR_OF_DAY)
            val min = cal.get(Calendar.MINUTE)
            val sec = cal.get(Calendar.SECOND)

            // Line breaks are removed so the title can be used in the file name
            val title = params[0]?.let { Regex("\\r\\n|\\r|\\n").replace(it, "").trim() }

            // Characters not allowed in file names become underscores, so the title a/b exported
            // at 9:05:07 gives a_b-9-5-7.txt; a null title puts the text null in the name.
            val file = File(extDir, "${title?.replace(Regex("[\\\\/:*?\"<>|]"), "_")}-$hour-$min-$sec.txt")
            try {
                OutputStreamWriter(FileOutputStream(file)).use { writer ->
                    writer.write("$title\n\n\n${params[1]}")
                }
                return file.canonicalPath
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            }
        }

        override fun onPostExecute(result:String?) {
           onResult.invoke(result)
        }
    }

    fun editNote(activity: AppCompatActivity?){
        (activity as? ShowEditActivity)?.openEditFragment(note?._id!!)
    }

    fun getLocation():Coordinates? {
        return note?.latLong
    }

    fun getText():String = encryption.decryptOrNull(this.note?.text)

    fun getTitle():String = encryption.decryptOrNull(this.note?.title)
    fun getUID():Long? = note?.uid

    /**
     * Re-initialising with an equal note skips pushing the same data to the view again.
     */
    fun initNote(note: NoteModel) {
        if (this.note == note)
            return

        this.note = note

        view?.setNoteText(noteText ?: "")
        view?.setActionBarData(
               noteTitleString ?: ""
        )
        // noteColor must be a string that Color.parseColor accepts, otherwise parsing throws.
        note.noteColor?.let { view?.initNoteColor(Color.parseColor(it)) }
        view?.initTopRecyclerData(AppClass.imageHelper.isNoteHaveImages(note.uid),getLocation())
    }

    /**
     * Refreshes only the title, decrypting it again; before initNote it does nothing.
     */
    fun onResume(){
        if(note != null)
            view?.setActionBarData(noteTitleString ?: "")
    }

    fun shareNote(activity: AppCompatActivity?, text:String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"

        // The shared text begins with the current action-bar title, not the decrypted note title,
        // followed by a blank line and the given text.
        val toolbarTitle = if (activity?.supportActionBar != null)
            activity.supportActionBar?.title.toString()
        else
            ""

        shareIntent.putExtra(Intent.EXTRA_TEXT, "$toolbarTitle\n\n$text")
        activity?.startActivity(Intent.createChooser(shareIntent,
                activity.getString(R.string.share_using)))
    }

    fun showTxtDialog(context: Context?) {
        val noteText = noteTextString
        val noteTitle = noteTitleString

        if (noteText == null || noteTitle == null)
            return

        if (context == null)
            return

        // The dialog style follows the dark or light theme.
        val messageStyleID = if (Utils.isDarkThemeEnabled(context)) {
            R.style.WarningDialogDark
        }else{
            R.style.WarningDialog
        }

        val v = View.inflate(context, R.layout.txt_save_dialog, null)
        val builder = AlertDialog.Builder(context, messageStyleID)
                .setTitle(context.getString(R.string.save_as_txt_title))
                .setCancelable(false)
                .setPositiveButton(R.string.close, null)
                .setView(v)
        val dialog = builder.create()
        // The export starts only once the dialog is shown, so the result callback always has the
        // inflated layout to update.
        dialog.setOnShowListener{
            AsyncWriteTxt{path ->
                if(path == null){
                    Toast.makeText(context,context.getString(R.string.error_to_txt),Toast.LENGTH_SHORT).show()
                }else{
                    // On success the progress bar is hidden and the done buttons appear with a
                    // transition. The file is exposed through the FileProvider authority, because
                    // other apps need a content URI.
                    scanFile(path,context)

                    v.findViewById<ProgressBar>(R.id.txtExpProgress).visibility  = View.GONE

                    v.findViewById<LinearLayout>(R.id.txtExpDoneContainer).visibility = View.VISIBLE
                    TransitionManager.beginDelayedTransition(v.findViewById(R.id.txtExpContainer))

                    val fileUri = FileProvider.getUriForFile(context, "zennetro.securenotepad.fileprovider",File(path))

                    v.findViewById<Button>(R.id.txtExpShare).setOnClickListener {
                        val shareIntent = Intent()
                        shareIntent.action = Intent.ACTION_SEND
                        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
                        shareIntent.type = "text/plain"
                        // The grant lets the receiving app read the content URI.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        context.startActivity(shareIntent)
                    }
                    v.findViewById<Button>(R.id.txtExpOpenFile).setOnClickListener {
                        val intent = Intent()
                        intent.action = Intent.ACTION_EDIT
                        intent.data = fileUri
                        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        // ActivityNotFoundException means no installed app handles the edit
                        // intent; the user sees a toast instead of a crash.
                        try {
                            context.startActivity(intent)
                        }catch (e:ActivityNotFoundException){
                            e.printStackTrace()
                            Toast.makeText(context,context.getString(R.string.not_found_suit_app),Toast.LENGTH_SHORT).show()
                        }
                    }
                }

            }.execute(noteTitle, noteText)
        }
        dialog.show()
    }

    /**
     * After this, the view updates in initNote and onResume do nothing.
     */
    fun unlink() {
        this.view = null
    }
}
