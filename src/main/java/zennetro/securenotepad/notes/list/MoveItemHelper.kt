/*
 * Connects ItemTouchHelper to EditListAdapter, allowing vertical drags only and no swipes. Drags
 * do not start from long press, so the row's handle triggers them through OnStartDragListener.
 * Each move passes the dragged row's position and the target row's position to onItemMove.
 */
package zennetro.securenotepad.notes.list

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class MoveItemHelper(var adapter: EditListAdapter?) : ItemTouchHelper.Callback() {

  override fun isLongPressDragEnabled(): Boolean {
    // Long press never starts a drag; the adapter's drag handle starts it instead.
    return false
  }

  override fun onSwiped(viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder, direction: Int) {
  }

  override fun getMovementFlags(
      recyclerView: androidx.recyclerview.widget.RecyclerView,
      viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder
  ): Int {
    // Up and down drags only, with zero swipe flags, so onSwiped does nothing.
    return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
  }

  override fun onMove(
      recyclerView: androidx.recyclerview.widget.RecyclerView,
      viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
      target: androidx.recyclerview.widget.RecyclerView.ViewHolder
  ): Boolean {
    adapter?.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
    // Reports the move as done even when adapter is null or the move was ignored.
    return true
  }
}
