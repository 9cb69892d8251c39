/*
 * Callbacks through which the list-editing screen is set up.
 */
package zennetro.securenotepad.list.edit

interface ListEditView {

    fun initActionBar(title: String?)

    fun initColor(color: Int)

    fun initRecycler(dataString: String?)
}
