/*
 * Screen contract for receiving list data and a coloured title.
 */
package zennetro.securenotepad.showlist

interface ShowListView {

    fun initRecycler(data: String)

    fun setTitle(title: String, color: String)
}
