/*
 * Callbacks the create presenter uses to set up the editor's controls and to tint the reminder,
 * image and location buttons when values are set.
 */
package zennetro.securenotepad.plainnote.create

interface CreateTextNoteView {
    fun initColor(color: Int)
    fun initNoteTextSize()
    fun initRichTextButtons()
    fun initNotifyButton()
    fun tintNotify(isSet: Boolean)
    fun tintImage(isSet: Boolean)
    fun tintCoord(isSet: Boolean)
    fun initActionBar()
    fun initLocationButton()
    fun initImageButton()
    fun initCounter()
    fun initRichText()
    fun initEmojiButton()
    fun setEmoji(type: Int)
}
