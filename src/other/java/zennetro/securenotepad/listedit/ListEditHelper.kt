/*
 * Holds the state of one list note while it is edited: its decrypted title, its chosen colour and
 * the note it came from. A view is attached with init, filled once by initData, and detached with
 * unlink. The title field and the colour dialog write into this shared state. getNote then
 * encrypts the current title and the list's serialised data into a new NoteModel for saving.
 */
package zennetro.securenotepad.listedit

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.widget.EditText
import zennetro.securenotepad.ShowEditActivity
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.EnHelper
import zennetro.securenotepad.utils.Utils
import se.simbio.encryption.Encryption

class ListEditHelper() {

    private var note: NoteModel? = null

    /**
     * Hex colour string handed to Color.parseColor; white is used until a note or the colour
     * picker supplies another.
     */
    private var color = "#ffffff"

    /**
     * Plain-text title; it is set from the decrypted note and then kept in sync by the title
     * field's watcher.
     */
    private var actionBarText: String? = null

    private val encryption: Encryption = EnHelper.getEncryption()

    private var view: ListEditView? = null

    fun init(view: ListEditView){
        this.view = view
    }

    /**
     * With no note given, the view gets whatever title is held, which is null on a first call.
     */
    fun initData(noteModel: NoteModel? = null){

        if (noteModel != null){
            this.note = noteModel
            // A null decrypt result falls back to an empty title.
            actionBarText = encryption.decryptOrNull(note?.title) ?: ""
            color = note?.color?: "#ffffff"
        }
        view?.initActionBar(actionBarText)
        view?.initRecycler(encryption.decryptOrNull(note?.text))
    }

    /**
     * The watcher copies every edit into actionBarText, so getNote always uses the title as
     * currently typed.
     */
    fun makeTitleEditText(context: Context, title: String? = null): EditText {
        val editText = ShowEditActivity.makeTitleEditText(context)
        if (title != null) {
            editText.setText(title)
        }
        editText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                actionBarText = p0.toString()
            }

        })
        return editText
    }

    fun getNoteId() = note?._id

    private fun encryptString(data: String): String {
        return encryption.encryptOrNull(data)
    }

    /**
     * Only the stored colour changes here; menu icons pick it up the next time one of the tint
     * setters runs.
     */
    fun showColorPickDialog(menuItem: MenuItem?, activity: AppCompatActivity?) {
        ShowEditActivity.showColorPickDialog(menuItem, activity) {
            color = it
        }
    }

    /**
     * MULTIPLY tints the icon by the stored colour; with the default "#ffffff" each channel is
     * multiplied by 1, so the icon looks unchanged.
     */
    fun setBlankColorToItem(item: MenuItem?){
        item?.icon?.setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY)
    }

    fun setCurrentColorMenuItem(item: MenuItem?){
        item?.icon?.setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY)
    }

    fun getNote(listData: String?): NoteModel {

        // A blank or null title becomes "List#" plus the current epoch milliseconds, so the !! on
        // the next line never sees null.
        val toTitle = if (actionBarText.isNullOrBlank()) "List#${System.currentTimeMillis()}" else actionBarText
        val encryptedName = encryptString(toTitle!!)

        val encryptedText = encryptString(listData ?: "")

        // The id and date of the loaded note are carried over, so an edited note keeps its
        // identity; a new note gets the current time as its date.
        return NoteModel(_id = note?._id,
            title = encryptedName,
            text = encryptedText,
            color = color,
            date = note?.date ?: System.currentTimeMillis().toString(),
            type = Utils.TYPE_LIST,
            latitude = null,
            longitude = null
        )
    }

    /**
     * After this, the safe calls on view in initData do nothing.
     */
    fun unlink(){
        view = null
    }
}
