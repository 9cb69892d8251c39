/*
 * Callbacks the presenter uses to set up the list screen and tint it.
 */
package zennetro.securenotepad.notes.list.create

interface CreateListView {
    fun initRecycler()

    fun initColor(color: Int)

    fun initActionBar()
}
