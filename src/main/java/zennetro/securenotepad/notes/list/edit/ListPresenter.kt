/*
 * Holds the plain state of a list note being edited and turns it back into an encrypted NoteModel
 * on save. init decrypts an incoming note on the main thread, copies its fields into private state
 * and pushes them to the view, after which the title field, setColor, setTitle and tag change that
 * state. generateNote builds the title, serialises the non-blank items as JSON and encrypts the
 * result, while the comparison methods check the state against the decrypted note.
 */
package zennetro.securenotepad.notes.list.edit

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.google.gson.Gson

import zennetro.securenotepad.helpers.NotesHelper
import zennetro.securenotepad.notes.ShowEditActivity
import zennetro.securenotepad.notes.list.ListModel
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.decrypt
import zennetro.securenotepad.utils.encrypt
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.utils.Utils

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ListPresenter(val view: ListEditView?) {
    var decryptedNote: NoteModel? = null
    /**
     * Random id for a new note; init replaces it with the stored note's uid when there is one.
     */
    private var uid = Math.abs(UUID.randomUUID().leastSignificantBits)

    private var title: String? = null
    private var listText: String? = null
    private var color: String = "#ffffff"
    var password: String? = null
    private var cachedTitle: String? = null
    private var id: Int? = null
    private var isPinned = false
    var restoredFromState = false


    /**
     * Each assignment, including the one in init, also pushes the tag to the view.
     */
    var tag = 0
        set(value) {
            field = value
            view?.initTag(value)
        }

    fun initFromState(note: NoteModel?) {
        restoredFromState = true
        init(note)
    }

    /**
     * Each call launches on a new main-thread scope and returns its Job, so fields keep their
     * defaults until the coroutine runs; a null note leaves every field at its default and tells
     * the view it is a new note.
     */
    fun init(note: NoteModel?): Job = MainScope().launch(Dispatchers.Main) {
        decryptedNote = note?.decrypt()
        cachedTitle = decryptedNote?.title
        title = decryptedNote?.title
        listText = decryptedNote?.text
        color = decryptedNote?.color ?: "#ffffff"
        id = decryptedNote?._id
        decryptedNote?.uid?.let { uid = it }
        isPinned = decryptedNote?.pinned ?: false
        password = decryptedNote?.password
        tag = decryptedNote?.tag ?: 0

        view?.initRecycler(listText)
        view?.initActionBar(title, decryptedNote == null)
        // The view gets noteColor, while the color field keeps decryptedNote.color.
        view?.initColor(decryptedNote?.noteColor ?: "#ffffff")
    }

    fun setId(id: Int) {
        this.id = id
    }

    fun setColor(color: String) {
        this.color = color
        view?.initColor(color)
    }


    fun getColor() = color

    fun setTitle(title: String) {
        this.title = title
    }

    /**
     * Example: items checked "Milk", unchecked "Eggs" and blank " " give a filled circle then "
     * Milk\n", a hollow circle then " Eggs\n"; the blank item is dropped, and null models give an
     * empty string.
     */
    fun getPlainListFromListModels(models: List<ListModel>?): String {
        val builder = StringBuilder()
        models?.filter { it.title.isNotBlank() }?.forEach {
            builder.append(if (it.isChecked) "\u25cf" else "\u25cb")
                .append(" ${it.title}\n")
        }

        return builder.toString()

    }

    fun generateNote(
        data: List<ListModel>?,
        isTitleDisabled: Boolean,
        isDateAsTitleEnabled: Boolean
    ): NoteModel {
        log("")

        // Overwrites the stored title, so isTitleChanged afterwards compares against the generated
        // title.
        title = NotesHelper.generateTitle(
            title,
            getPlainListFromListModels(data),
            isTitleDisabled,
            isDateAsTitleEnabled
        )

        return NoteModel.getEmptyModel().apply {
            _id = this@ListPresenter.id
            // generateTitle must return non-null here or the !! throws.
            title = this@ListPresenter.title!!
            // Blank items are dropped before serialising, matching the plain list used for the
            // title; null data gives an empty string.
            text = data?.let { Gson().toJson(it.filter { item -> item.title.isNotBlank() }) } ?: ""
            uid = this@ListPresenter.uid
            color = this@ListPresenter.color
            date = System.currentTimeMillis().toString()
            type = Utils.TYPE_LIST
            pinned = this@ListPresenter.isPinned
            password = this@ListPresenter.password
            category = this@ListPresenter.tag
        }.encrypt()
    }

    fun getOldColor(): String {
        // Returns noteColor, the value init sent to the view, which can differ from the color
        // field.
        return decryptedNote?.noteColor ?: "#ffffff"
    }

    fun makeTitleEditText(context: Context, savedTitle: String? = null): EditText {
        val text = ShowEditActivity.makeTitleEditText(context)
        savedTitle?.let { text.setText(it) }
        text.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    title = s.toString()
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        return text
    }

    fun isTitleChanged() = cachedTitle != title

    fun isPasswordChanged() = decryptedNote?.password != password

    fun getId() = id

    /**
     * A missing note counts as tag 0, so a new note reports a change only once a non-zero tag is
     * set.
     */
    fun isTagChanged() = tag != (decryptedNote?.tag ?: 0)
}
