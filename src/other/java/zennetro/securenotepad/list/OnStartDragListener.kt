/*
 * Callback EditListAdapter invokes when a row's drag handle is pressed.
 */
package zennetro.securenotepad.list

import androidx.recyclerview.widget.RecyclerView

interface OnStartDragListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
