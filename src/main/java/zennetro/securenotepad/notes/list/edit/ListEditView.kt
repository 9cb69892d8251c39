/*
 * Screen callbacks that receive a list note's content, title, color and tag.
 */
package zennetro.securenotepad.notes.list.edit

interface ListEditView {
    fun initRecycler(dataString: String?)
    fun initActionBar(title: String?, isNew: Boolean)
    fun initColor(color: String)
    fun initTag(tag: Int)
}
