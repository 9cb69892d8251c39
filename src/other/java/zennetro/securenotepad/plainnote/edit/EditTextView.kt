/*
 * Callbacks the edit presenter uses to fill the editor from a loaded note and to tint the
 * location, reminder and image controls.
 */
package zennetro.securenotepad.plainnote.edit

interface EditTextView {
    fun initRichButtons()
    fun initNotify()
    fun initLocation()
    fun initImages()
    fun initCounter()
    fun initEmoji()
    fun initNoteColor(color: Int)
    fun initActionBar(title: String)
    fun initEditText(text: String)
    fun tintLocation(isSet: Boolean)
    fun tintNotify(isSet: Boolean)
    fun tintImages(isSet: Boolean)
    fun setEmoji(type: Int)
    fun setMenuItemColor(color: String)
}
