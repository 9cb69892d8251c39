/*
 * Callbacks through which ShowListHelper pushes a loaded note's list, title and color.
 */
package zennetro.securenotepad.notes.list.show

interface ShowListView {
    fun initRecycler(data: String)
    fun setTitle(title: String)
    fun initColor(color: Int)
}
