/*
 * Callbacks that ListPresenter calls on the screen it drives.
 */
package zennetro.securenotepad.list.create

interface CreateListView {
    fun initRecycler()
    fun initActionBar()
    fun initColor(color: Int)
}
