/*
 * Lets the adapter ask its owner to begin dragging a row.
 */
package zennetro.securenotepad.notes.list

import androidx.recyclerview.widget.RecyclerView

interface OnStartDragListener {
    fun onStartDrag(viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder)
}
