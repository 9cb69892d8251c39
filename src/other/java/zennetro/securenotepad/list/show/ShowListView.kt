/*
 * Screen contract: fill the list, apply a colour, set a title.
 */
package zennetro.securenotepad.list.show

interface ShowListView {

    fun initRecycler(data: String)

    fun initColor(color: Int)

    fun setTitle(title: String)
}
