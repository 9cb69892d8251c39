/*
 * Holds the editable state of an existing note, loaded from an encrypted NoteModel, and rebuilds
 * an encrypted model from it. init caches the incoming note, loads its images by uid on the IO
 * dispatcher, decrypts it, copies each field into presenter state and drives the view's setup in
 * order. isNoteChanged compares the current fields against that cached baseline, and generateNote
 * re-encrypts them while keeping the loaded uid and pinned flag. unlink drops the view so later
 * calls reach no screen.
 */
package zennetro.securenotepad.plainnote.edit

import android.graphics.Color
import android.util.Log
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.helpers.NotesHelper
import zennetro.securenotepad.room.Coordinates
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.Utils
import zennetro.securenotepad.utils.decrypt
import zennetro.securenotepad.utils.encrypt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("PrivatePropertyName")
class EditTextNotePresenter(var view: EditTextView?) {

    private var text: String = ""

    private var _id: Int? = null

    private var images: List<ImageModel>? = null

    private var notifyTime: Long? = null

    private var coordinates: Coordinates? = null

    private var emoji: Int = 0

    private var color: String = "#ffffff"

    var title: String = ""

    /**
     * Defaults to the current time only until init replaces it with the stored note's uid.
     */
    private var uid: Long = System.currentTimeMillis()
    private var isPinned = false

    private var isTitleDisabled = false
    private var isDateAsTitleEnabled = false

    /**
     * The encrypted note last passed to init, used both to skip repeat loads and as the baseline
     * for change detection.
     */
    private var cachedNote: NoteModel = NoteModel.emptyModel
    private var cachedImages: List<ImageModel> = emptyList()

    private fun logData(data: String) = Log.d("sec_", data)

    fun getId(): Int? = _id

    fun setId(id: Int) {
        _id = id
    }

    fun getImages(): List<ImageModel>? = images

    fun setImages(images: List<ImageModel>) {
        this.images = images
        view?.tintImages(images.isNotEmpty())
    }

    fun getNotifyTime(): Long? = notifyTime

    fun setNotifyTime(notify: Long?) {
        notifyTime = notify
        view?.tintNotify(notify != null)
    }

    fun getLocation(): Coordinates? = coordinates

    fun setLocation(coord: Coordinates?) {
        coordinates = coord
        view?.tintLocation(coord != null)
    }

    fun setEmoji(type: Int) {
        emoji = type
        view?.setEmoji(emoji)
    }

    fun getColor(): String = color

    fun setMenuColor(color: String) {
        this.color = color
        view?.setMenuItemColor(color)
        view?.initNoteColor(Color.parseColor(color))
    }

    fun getUid(): Long = uid

    /**
     * Uses the same title rule as note creation, but keeps the loaded uid and pinned state rather
     * than generating new ones.
     */
    fun generateNote() = NoteModel(
        _id,
        if (!isTitleDisabled && title.isNotBlank() || isDateAsTitleEnabled) {
            if (title.isBlank() && isDateAsTitleEnabled) {
                Utils.getStandardTitleForNote()
            } else title
        } else NotesHelper.createTitleForNote(text),
        text,
        color,
        System.currentTimeMillis().toString(),
        Utils.TYPE_NOTE,
        notifyTime,
        0,
        uid,
        isPinned,
        coordinates,
        emoji
    ).encrypt()

    fun initTitleData(isTitleDisabled: Boolean, isDateAsTitleEnabled: Boolean) {
        this.isTitleDisabled = isTitleDisabled
        this.isDateAsTitleEnabled = isDateAsTitleEnabled
    }

    fun setText(newText: String?) {
        if (newText != null) {
            text = newText
        }
    }

    /**
     * Launched on the main dispatcher because it updates the view; the job keeps running after
     * unlink, and its view calls then do nothing.
     */
    fun init(noteModel: NoteModel): Job = GlobalScope.launch(Dispatchers.Main) {
        // Calling init again with an equal note returns early, so edits made since the first load
        // are not overwritten.
        if (cachedNote == noteModel) return@launch
        cachedNote = noteModel.copy()
        // The image lookup runs on the IO dispatcher, and the result becomes the image baseline
        // for isNoteChanged.
        cachedImages = withContext(Dispatchers.IO) {
            AppClass.imageHelper.getImagesByUID(noteModel.uid)
        }
        val decryptedNote = noteModel.decrypt()
        title = decryptedNote.title
        view?.initActionBar(title)
        decryptedNote.noteColor?.let { colorStr ->
            view?.initNoteColor(Color.parseColor(colorStr))
        }
        text = decryptedNote.text
        view?.initEditText(text)
        view?.initRichButtons()
        notifyTime = decryptedNote.notifyTime
        view?.initNotify()
        view?.tintNotify(notifyTime != null)
        coordinates = decryptedNote.latLong
        view?.initLocation()
        view?.tintLocation(coordinates != null)
        uid = decryptedNote.uid
        decryptedNote.uid.let {
            // Images reuse the baseline list loaded above for this uid.
            images = cachedImages
            view?.initImages()
            view?.tintImages(cachedImages.isNotEmpty())
        }
        _id = decryptedNote._id
        isPinned = decryptedNote.pinned
        // A missing colour falls back to white, matching the field's default.
        color = (decryptedNote.color ?: "#ffffff")
        view?.setMenuItemColor(color)
        view?.initCounter()
        emoji = decryptedNote.emoji
        view?.initEmoji()
        view?.setEmoji(emoji)
    }

    fun isNoteChanged(): Boolean {
        // Pinned state and uid are not compared, so only content, colour, reminder, location,
        // images and emoji count as changes.
        val decryptedNote = cachedNote.copy().decrypt()
        return decryptedNote.title != title ||
                decryptedNote.text != text ||
                decryptedNote.color != color ||
                decryptedNote.notifyTime != notifyTime ||
                decryptedNote.latLong != coordinates ||
                images != cachedImages ||
                emoji != decryptedNote.emoji
    }

    fun unlink() {
        view = null
    }

}
