/*
 * Lets a drag callback reorder an adapter's rows by position.
 */
package zennetro.securenotepad.notes.list

interface ItemTouchHelperAdapter {
  fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
}
