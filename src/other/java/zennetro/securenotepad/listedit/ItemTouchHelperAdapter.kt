/*
 * Callback for moving a list item from one position to another.
 */
package zennetro.securenotepad.listedit

interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
}
