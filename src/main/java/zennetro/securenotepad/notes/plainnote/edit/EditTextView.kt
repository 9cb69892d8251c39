/*
 * Declares the screen callbacks that EditTextNotePresenter drives: init methods that set up each
 * control, tint methods that mark whether a feature holds a value, and feedTopRecycler for the
 * strip of location, voice and image items.
 */
package zennetro.securenotepad.notes.plainnote.edit

import zennetro.securenotepad.notes.plainnote.show.TopRecyclerModels

interface EditTextView {

    fun initTopAdapter()

    fun feedTopRecycler(topRecyclerItems: List<TopRecyclerModels>)

    fun initEditText(text: String?)

    fun initCounter()

    /**
     * isInitial defaults to false; the presenter passes true only from init.
     */
    fun initNoteColor(color: String?, isInitial: Boolean = false)

    fun initRichButtons()

    fun initImages()

    fun tintImages(isSet: Boolean)

    fun initNotify()

    fun tintNotify(isSet: Boolean)

    fun initLocation()

    fun tintLocation(isSet: Boolean)

    fun initVoice()

    fun tintVoice(isSet: Boolean)

    fun initEmoji()

    fun setEmoji(type: Int)

    fun initPassword()

    fun tintPassword(isSet: Boolean)

    fun initTagButton()

    fun initTag(tag: Int)

    fun initActionBar(title: String, isNew: Boolean)
}
