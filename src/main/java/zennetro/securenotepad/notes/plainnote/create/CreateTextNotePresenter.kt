/*
 * Holds the state of a text note while it is being created and mirrors parts of that state onto a
 * CreateTextNoteView. The setters for coordinates, notify time, voice, color and images store the
 * value and then ask the view to tint or recolor the matching control. The view is nullable and
 * every call on it goes through ?., so with no view the presenter still stores state. initView
 * sets up the view's controls, and generateNote turns the stored state into an encrypted
 * NoteModel.
 */
package zennetro.securenotepad.notes.plainnote.create

import android.graphics.Color
import zennetro.securenotepad.helpers.NotesHelper
import zennetro.securenotepad.room.Coordinates
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.Utils
import zennetro.securenotepad.utils.encrypt
import zennetro.securenotepad.utils.log
import java.io.File
import java.util.UUID
import kotlin.math.abs

class CreateTextNotePresenter(
        val view: CreateTextNoteView?) {

    /**
     * Stays null for a new note; generateNote passes it to NoteModel as is.
     */
    private var _id: Int? = null; fun setId(id: Int?) { _id = id }
    private var title: String = ""; fun setTitle(title: String) {this.title = title}
    private var text: String = ""
    var coordinates: Coordinates? = null
        set(coord) {field = coord; view?.tintCoord(coord != null)}
    private var images: List<ImageModel>? = null
    private var isTitleDisabled: Boolean = false
    private var isDateAsTitleEnabled: Boolean = false
    private var emoji: Int = 0
    var notifyTime: Long? = null
        set(time) {field = time; view?.tintNotify(time != null)}
    var voice: File? = null
        set(file) {field = file; view?.tintVoice(file != null)}
    /**
     * Every value assigned here must be a color string that Color.parseColor accepts, or the
     * setter throws before the view is recolored.
     */
    var menuColor: String = "#ffffff"
        set(color) {field = color; view?.initColor(Color.parseColor(color))}

    fun initView() {
        view?.let {
            it.initNoteTextSize()
            it.initRichTextButtons()
            it.initNotifyButton()
            it.initLocationButton()
            it.initImageButton()
            it.initActionBar()
            it.initCounter()
            it.initRichText()
            it.initEmojiButton()
            it.initVoiceButton()
        }
    }

    fun initTitleData(isTitleDisabled: Boolean, isDateAsTitleEnabled: Boolean) {
        this.isTitleDisabled = isTitleDisabled
        log("isDateAsTitleEnabled = $isDateAsTitleEnabled")
        this.isDateAsTitleEnabled = isDateAsTitleEnabled
    }

    fun setImages(images: List<ImageModel>) {
        this.images = images
        view?.tintImage(images.isNotEmpty())
    }

    fun getImages(): List<ImageModel>? {
        return images
    }

    fun setEmoji(type: Int) {
        view?.setEmoji(type)
        emoji = type
    }

    /**
     * A null argument is ignored and keeps the previous text, so this cannot clear the text to
     * empty.
     */
    fun setText(text: String?) {
        text?.let { this.text = it }
    }

    fun getText(): String {
        return text
    }

    /**
     * Counts as not blank if any one of text, title, images, coordinates or voice is present;
     * notify time, emoji and color alone do not count.
     */
    fun isNoteNotBlank() =
            !(text.isBlank() && title.isBlank() &&
                    (images.isNullOrEmpty()) && coordinates == null &&
                    voice == null)

    /**
     * Because && binds tighter than ||, the typed title is used when titles are enabled and it is
     * non-blank. Otherwise, when date-as-title is on, a blank title becomes the standard title and
     * a non-blank one is kept even if titles are disabled. For example, with titles disabled,
     * date-as-title off and title "Groceries", the title is built from the text. The timestamp is
     * the current millis as a string, a random Long goes through abs, and the finished model goes
     * through encrypt().
     */
    fun generateNote() = NoteModel(
            _id,
            if (!isTitleDisabled && title.isNotBlank() || isDateAsTitleEnabled) {
                if (title.isBlank() && isDateAsTitleEnabled) Utils.getStandardTitleForNote() else title
            } else {
                NotesHelper.createTitleForNote(text)
            },
            text,
            menuColor,
            System.currentTimeMillis().toString(),
            Utils.TYPE_NOTE,
            notifyTime,
            null,
            abs(UUID.randomUUID().leastSignificantBits),
            false,
            coordinates,
            emoji).encrypt()
}
