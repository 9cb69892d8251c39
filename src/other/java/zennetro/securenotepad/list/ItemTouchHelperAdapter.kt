/*
 * Reports a dragged row's move; EditListAdapter reorders its entries in response.
 */
package zennetro.securenotepad.list

interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int) : Boolean
}
