/*
 * Holds the state of a note being created and turns it into an encrypted NoteModel when asked. The
 * setters for reminder time, coordinates, images, emoji and colour store the value and immediately
 * tint or redraw the matching control on the optional view. initView sets up every control once,
 * and generateNote can be called at any point to snapshot the current fields.
 */
package zennetro.securenotepad.plainnote.create

import android.graphics.Color
import zennetro.securenotepad.helpers.NotesHelper
import zennetro.securenotepad.room.Coordinates
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.Utils
import zennetro.securenotepad.utils.encrypt
import zennetro.securenotepad.utils.log
import java.util.UUID
import kotlin.math.abs

@Suppress("PrivatePropertyName")
class CreateTextNotePresenter(val view: CreateTextNoteView?) {

    private var text: String = ""

    private var _id: Int? = null

    private var images: List<ImageModel>? = null

    /**
     * Setting any value, even the same one, re-tints the reminder button; null clears the tint.
     */
    var notifyTime: Long? = null
        set(value) {
            field = value
            view?.tintNotify(value != null)
        }

    var coordinates: Coordinates? = null
        set(value) {
            field = value
            view?.tintCoord(value != null)
        }

    private var emoji: Int = 0

    private var color: String = "#ffffff"

    private var title: String = ""

    private var isTitleDisabled = false
    private var isDateAsTitleEnabled = false

    fun setId(id: Int?) {
        _id = id
    }

    fun getImages(): List<ImageModel>? = images

    fun setImages(images: List<ImageModel>) {
        this.images = images
        view?.tintImage(images.isNotEmpty())
    }

    fun setEmoji(type: Int) {
        view?.setEmoji(type)
        emoji = type
    }

    fun getMenuColor(): String = color

    fun setMenuColor(color: String) {
        this.color = color
        view?.initColor(Color.parseColor(color))
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun initTitleData(isTitleDisabled: Boolean, isDateAsTitleEnabled: Boolean) {
        this.isTitleDisabled = isTitleDisabled
        log("isDateAsTitleEnabled = $isDateAsTitleEnabled")
        this.isDateAsTitleEnabled = isDateAsTitleEnabled
    }

    /**
     * A null argument keeps the previous text instead of clearing it.
     */
    fun setText(newText: String?) {
        if (newText != null) {
            text = newText
        }
    }

    /**
     * The title rule reads as (title enabled and not blank) or date-as-title: "Groceries" with
     * titles enabled stays "Groceries", a blank title with date-as-title on gets the standard
     * title, and a blank title with date-as-title off falls back to one derived from the text.
     */
    fun generateNote() = NoteModel(
        _id,
        if (!isTitleDisabled && title.isNotBlank() || isDateAsTitleEnabled) {
                    if (title.isBlank() && isDateAsTitleEnabled) {
                        Utils.getStandardTitleForNote()
                    } else title
                } else {
                    NotesHelper.createTitleForNote(text)
                },
        text,
        color,
        System.currentTimeMillis().toString(),
        Utils.TYPE_NOTE,
        notifyTime,
        null,
        abs(UUID.randomUUID().leastSignificantBits),
        false,
        coordinates,
        emoji
    ).encrypt()

    /**
     * Emoji and colour alone do not count as content, so a note with only those is treated as
     * blank.
     */
    fun isNoteNotBlank() =
        title.isNotBlank() || text.isNotBlank() || images?.isNotEmpty() == true || coordinates != null

    fun initView() {
        view?.initNoteTextSize()
        view?.initRichTextButtons()
        view?.initNotifyButton()
        view?.initLocationButton()
        view?.initImageButton()
        view?.initActionBar()
        view?.initCounter()
        view?.initRichText()
        view?.initEmojiButton()
    }
}
