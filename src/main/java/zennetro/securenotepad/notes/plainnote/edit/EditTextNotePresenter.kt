/*
 * Holds the editable state of a plain text note between the edit screen and storage, pushing each
 * change out to an EditTextView. init copies a NoteData into the fields and into a cached
 * snapshot, then calls the view's init methods in a fixed order; later setters update one field
 * and the matching view tint or the top strip. generateNote turns the current fields into an
 * encrypted NoteModel, and isNoteChanged compares them with the snapshot from init. initTitleData
 * should run before generateNote, since its flags decide the saved title. Every view call goes
 * through a nullable reference, so after unlink those calls do nothing.
 */
package zennetro.securenotepad.notes.plainnote.edit

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.helpers.NotesHelper
import zennetro.securenotepad.notes.plainnote.show.Image
import zennetro.securenotepad.notes.plainnote.show.TopRecyclerModels
import zennetro.securenotepad.notes.plainnote.show.Voice
import zennetro.securenotepad.notes.viewmodel.NoteData
import zennetro.securenotepad.room.Coordinates
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.decrypt
import zennetro.securenotepad.utils.encrypt
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.utils.Utils

import java.io.File
import java.util.UUID
import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class EditTextNotePresenter(var view: EditTextView?) {
    /**
     * A fresh note gets a random id from the UUID's low 64 bits; init replaces it with the stored
     * note's uid.
     */
    var uid = abs(UUID.randomUUID().leastSignificantBits)
        private set
    var title = ""
    private var text = ""
    var color = "#ffffff"
        private set
    private var isDateAsTitleEnabled = false
    private var isTitleDisabled = false
    private var notifyTime: Long? = null
    private var coordinates: Coordinates? = null
    private var images: List<ImageModel>? = null
    private var voice: File? = null
    private var isPinned = false
    private var _id: Int? = null
    private var emoji: Int = 0
    private var password: String? = null
    /**
     * Set only by initFromState; while true, isNoteChanged reports a change whatever the fields
     * hold.
     */
    var restoredFromState = false

    /**
     * Unlike a plain field, assigning here rebuilds the top strip at once so the location item and
     * tint follow the new value.
     */
    var location: Coordinates?
        get() = coordinates
        set(coord) {
            coordinates = coord
            refreshTopRecycler()
        }

    private var tag: Int = 0
    /**
     * Snapshot taken in init that isNoteChanged compares against; it stays blank when no stored
     * note arrives.
     */
    private var cachedNote = NoteModel.blank()
    private var cachedImages: List<ImageModel> = emptyList()
    private var cachedVoice: File? = null

    fun initFromState(noteData: NoteData) {
        restoredFromState = true
        init(noteData)
    }

    /**
     * Runs on the main thread and returns the Job. If the given note equals the cached one it
     * stops at once, so a repeated call with the same note leaves current edits in place. With a
     * null noteModel the fields keep their defaults and the action bar is told the note is new.
     */
    fun init(noteData: NoteData): Job = MainScope().launch(Dispatchers.Main) {
        log("noteData: $noteData")
        if (cachedNote == noteData.noteModel) return@launch
        cachedImages = noteData.images
        cachedVoice = noteData.voice
        view?.initNoteColor(noteData.noteModel?.noteColor, true)
        // The snapshot holds the decrypted note, while the editable fields are copied from the
        // note as passed in.
        noteData.noteModel?.let { noteOriginal ->
            cachedNote = noteOriginal.decrypt()
            title = noteOriginal.title
            text = noteOriginal.text
            notifyTime = noteOriginal.notifyTime
            coordinates = noteOriginal.latLong
            uid = noteOriginal.uid
            _id = noteOriginal._id
            isPinned = noteOriginal.pinned
            color = noteOriginal.color ?: "#ffffff"
            emoji = noteOriginal.emoji
            password = noteOriginal.password
            tag = noteOriginal.tag
        }
        view?.initTopAdapter()
        view?.initActionBar(title, noteData.noteModel == null)
        view?.initEditText(text)
        view?.initRichButtons()
        view?.initNotify()
        view?.tintNotify(notifyTime != null)
        view?.initLocation()
        // images and voice are assigned before initImages, initVoice and the final refresh, all of
        // which come after them.
        images = cachedImages
        view?.initImages()
        voice = cachedVoice
        view?.initVoice()
        view?.initCounter()
        view?.initEmoji()
        view?.setEmoji(emoji)
        view?.initPassword()
        view?.tintPassword(password != null)
        view?.initTagButton()
        view?.initTag(tag)
        refreshTopRecycler()
    }

    fun setTag(tag: Int) {
        this.tag = tag
        view?.initTag(tag)
    }

    fun getTag(): Int = tag

    /**
     * Flags read by generateNote; until this is called both are false.
     */
    fun initTitleData(isTitleDisabled: Boolean, isDateAsTitleEnabled: Boolean) {
        this.isTitleDisabled = isTitleDisabled
        this.isDateAsTitleEnabled = isDateAsTitleEnabled
    }

    fun getNotifyTime(): Long? = notifyTime

    fun getPassword(): String? = password

    fun setPassword(password: String?) {
        this.password = password
        view?.tintPassword(password != null)
    }

    fun setId(id: Int) {
        _id = id
    }

    fun setMenuColor(color: String) {
        this.color = color
        view?.initNoteColor(color)
    }

    fun setEmoji(type: Int) {
        emoji = type
        view?.setEmoji(type)
    }

    /**
     * A null text is ignored and the previous text kept.
     */
    fun setText(text: String?) {
        if (text != null)
            this.text = text
    }

    fun setVoice(voice: File?) {
        this.voice = voice
        refreshTopRecycler()
    }

    fun setImages(images: List<ImageModel>) {
        this.images = images
        refreshTopRecycler()
    }

    /**
     * Appends one image to a copy of the list, starting a new list when none exists yet.
     */
    fun setImage(image: ImageModel) {
        val list = images?.toMutableList() ?: mutableListOf()
        list.add(image)
        images = list
        refreshTopRecycler()
    }

    fun setNotifyTime(notify: Long?) {
        notifyTime = notify
        view?.tintNotify(notify != null)
    }

    fun getId(): Int? = _id

    fun getImages(): List<ImageModel> = images ?: emptyList()

    fun getVoice(): File? = voice

    fun getText(): String = text

    /**
     * The title passes through NotesHelper.generateTitle with the two title flags, the timestamp
     * is the current time in milliseconds as a string, and the model is encrypted before it is
     * returned.
     */
    fun generateNote(): NoteModel {
        log("title: $title")
        val formattedTitle = NotesHelper.generateTitle(title, text, isTitleDisabled, isDateAsTitleEnabled)
        log("formattedTitle: $formattedTitle")
        return NoteModel(
                _id,
                formattedTitle,
                text,
                color,
                System.currentTimeMillis().toString(),
                Utils.TYPE_NOTE,
                notifyTime,
                tag,
                uid,
                isPinned,
                coordinates,
                emoji,
                password
        ).encrypt()
    }

    /**
     * True if any edited field, the image list or the voice file differs from the snapshot taken
     * in init, or if the presenter was restored from saved state.
     */
    fun isNoteChanged(): Boolean {
        val note = cachedNote.copy()
        return note.title != title ||
                note.text != text ||
                note.color != color ||
                note.notifyTime != notifyTime ||
                note.latLong != coordinates ||
                images != cachedImages ||
                emoji != note.emoji ||
                voice != cachedVoice ||
                password != cachedNote.password ||
                restoredFromState ||
                note.tag != tag
    }

    /**
     * After this, calls from setters or from a still-running init reach no view.
     */
    fun unlink() {
        view = null
    }

    /**
     * Rebuilds the strip in a fixed order: location, then voice, then images. With coordinates, no
     * voice and two images it holds three items, location first, and the image, location and voice
     * tints become true, true and false.
     */
    private fun refreshTopRecycler() {
        val topRecyclerItems = arrayListOf<TopRecyclerModels>()
        coordinates?.let { coord -> topRecyclerItems.add(coord.toLocation()) }
        voice?.let { voiceFile -> topRecyclerItems.add(Voice(voiceFile)) }
        if (images?.isNotEmpty() == true) {
            topRecyclerItems.addAll(images!!.map { it.toImage() })
        }
        log("TopRecyclerItems: $topRecyclerItems")
        view?.feedTopRecycler(topRecyclerItems)
        view?.tintImages(images?.isNotEmpty() == true)
        view?.tintLocation(coordinates != null)
        view?.tintVoice(voice != null)
    }

    /**
     * Only a saved image is deleted through the image helper; either way it is removed from the
     * list by equality of its ImageModel. If no list exists, images stays null.
     */
    fun deleteImage(image: Image) {
        if (image.isSaved) {
            AppClass.imageHelper.deleteImage(image.toImageModel())
        }
        val list = images?.toMutableList().apply {
            this?.remove(image.toImageModel())
        }
        images = list
        refreshTopRecycler()
    }
}
