/*
 * Lists the callbacks CreateTextNotePresenter uses to set up the note-creation screen and to tint
 * or recolor its controls whenever note attachments or settings change.
 */
package zennetro.securenotepad.notes.plainnote.create

interface CreateTextNoteView {

    fun initActionBar()
    fun initRichText()
    fun initRichTextButtons()
    fun initNoteTextSize()
    fun initNotifyButton()
    fun initLocationButton()
    fun initImageButton()
    fun initColor(color: Int)
    fun tintCoord(isSet: Boolean)
    fun tintImage(isSet: Boolean)
    fun tintNotify(isSet: Boolean)
    fun tintVoice(isSet: Boolean)
    fun initCounter()
    fun initEmojiButton()
    fun setEmoji(type: Int)
    fun initVoiceButton()
}
