/*
 * Lets list rows ask the owner to start a drag.
 */
package zennetro.securenotepad.listedit

import android.support.v7.widget.RecyclerView

interface OnStartDragListener {

    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)

}
