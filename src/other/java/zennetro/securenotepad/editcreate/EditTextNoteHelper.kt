/*
 * Holds the editing state of a text note and converts between the stored, encrypted NoteModel and
 * the plain values the editor shows. init takes an optional existing note, decrypts its title and
 * text, copies its color and notify time, then pushes these to the EditTextView. While the user
 * edits, the title EditText, the color picker and setNotifyTime update the same fields. getNote
 * reads those fields back, encrypts title and text with the shared EnHelper encryption and builds
 * the NoteModel to save. init must run first so an edited note keeps its id and date; otherwise
 * getNote builds it as a new note.
 */
package zennetro.securenotepad.editcreate

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText

import zennetro.securenotepad.R
import zennetro.securenotepad.ShowEditActivity
import zennetro.securenotepad.notification.NotifyModel
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.EnHelper
import zennetro.securenotepad.utils.Utils

import io.github.mthli.knife.KnifeText

import se.simbio.encryption.Encryption

class EditTextNoteHelper {
    /**
     * Note being edited; it stays null for a new note, so getNote then builds a model with no id
     * and a fresh date.
     */
    private var note: NoteModel? = null
    private var actionBarText: String? = null
    private var color: String = "#ffffff"
    private var notificationTime: NotifyModel = NotifyModel()
    private val encryption: Encryption = EnHelper.encryption
    private var view: EditTextView? = null

    /**
     * Fields are filled before the view is called so the buttons, bar and text show the loaded
     * note. A title or text that fails to decrypt shows as empty. initButtons receives the same
     * NotifyModel object that setNotifyTime later changes.
     */
    fun init(view: EditTextView, noteModel: NoteModel?) {
        this.view = view
        noteModel?.let {
            this.note = it
            actionBarText = encryption.decryptOrNull(noteModel.title) ?: ""
            this.color = it.color ?: "#ffffff"
            it.notifyTime?.let { time -> notificationTime = NotifyModel(time)
            }
        }
       view.initButtons(notificationTime)
        view.setActionBar(actionBarText)
        view.setText(getNoteText())
    }

    /**
     * Changes the time on the shared NotifyModel instead of replacing it; getNote copies this
     * time, null included, into the saved model.
     */
    fun setNotifyTime(time: Long?) {
        notificationTime.time = time
    }

    fun getNotifyTime(): NotifyModel? = notificationTime

    /**
     * Does nothing when the view or its R.id.knife child is missing.
     */
    fun setUpTextSize(view: View?, textSize: Int) {
        view?.findViewById<KnifeText>(R.id.knife)?.setTextSize(textSize.toFloat())
    }

    /**
     * Decrypt note` text
     *
     * @return note' text
     */
    private fun getNoteText(): String {
        // A missing note and unreadable ciphertext both give an empty string.
        return encryption.decryptOrNull(note?.text ?: "") ?: ""
    }

    /**
     * Multiplies the icon by the current color; Color.parseColor throws IllegalArgumentException
     * if the stored color string is not a valid color.
     */
    fun setCurrentColorMenuItem(item: MenuItem?) {
        item?.icon?.setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Encrypt string
     *
     * @param string - string to encrypt
     * @return encrypted string
     */
    private fun encryptString(string: String): String = encryption.encryptOrNull(string)

    fun decryptString(string: String): String = encryption.decryptOrNull(string)

    /**
     * Initiate new EditText for ActionBar
     *
     * @param context Context of caller` activity
     * @param title Default title for EditText)
     * @return Customized EditText
     */
    fun makeTitleEditText(context: Context, title: String? = null): EditText {
        // The preset title is set before the watcher is attached, so only later typing overwrites
        // actionBarText, which getNote reads as the title.
        val editText = ShowEditActivity.makeTitleEditText(context)
        title?.let { editText.setText(it) }
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {/*none*/
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {/*none*/
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                actionBarText = s.toString()
            }

        })
        return editText
    }

    /**
     * Show color picker dialog
     *
     * @param menuItem Menu item to display color under
     * @param activity AppCompatActivity to get SupportActionBar
     */
    fun showColorPickDialog(menuItem: MenuItem?, activity: AppCompatActivity?) {
        // The picked color replaces the field read by getNote, getCurrentBarColor and
        // setCurrentColorMenuItem.
        ShowEditActivity.showColorPickDialog(menuItem, activity) { color = it
        }
    }

    /**
     * Gather all data and make new NoteModel
     *
     * @param text EditText text
     * @return NoteModel to add/update
     */
    fun getNote(text: String): NoteModel {
        // Without a typed title, the start of the text is used, cut at its last space
        val title: String = if (actionBarText == null || actionBarText?.isBlank()!!) {
            // Text of 35 or more characters is cut to its first 30. If splitting on spaces then
            // gives more than one piece, everything after the last space is dropped. For example,
            // "Buy milk and eggs tomorrow morning please" (41 chars) becomes "Buy milk and eggs
            // tomorrow mor", and the cut at index 27 leaves "Buy milk and eggs tomorrow ". A
            // single word stays whole.
            var nonSplitTitle: String = if (text.length < 35) text else text.substring(0, 30)

            val splitTitleArray = nonSplitTitle.split((" ").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (splitTitleArray.size > 1) {
                val lastIndexOfSpace: Int = nonSplitTitle.lastIndexOf(" ") + 1
                nonSplitTitle = nonSplitTitle.substring(0, lastIndexOfSpace)
            }
            nonSplitTitle
        } else {
            actionBarText ?: "#########"
        }
        val noteId: Int? = note?._id
        // Only title and text are encrypted; the color and notify time go into the model as plain
        // values.
        val cypheredTitle: String = encryptString(title)
        val cypheredText: String = encryptString(text)
        val type: Int? = Utils.TYPE_NOTE
        // An edited note keeps its original date; a new one gets the current epoch milliseconds as
        // a string.
        val date: String = note?.date ?: System.currentTimeMillis().toString()
        return NoteModel(noteId, cypheredTitle, cypheredText, color, date, type, notificationTime.time, null)
    }

    fun getNoteId() = note?._id

    fun getCurrentBarColor() = color

    private fun logData(data: String) {
        Log.d("EDIT_ACTIVITY_LOG", data)
    }

    /**
     * Drops the view reference taken in init.
     */
    fun unlink() {
        view = null
    }

}
