/*
 * Shows an anchored popup with colour and pattern fill choices and passes the chosen FillType to a
 * callback. The menu is built once, using FillType ids as item ids. Each show call replaces the
 * stored callback, so only the latest one receives the next pick.
 */
package zennetro.securenotepad.notes.draw

import android.view.Menu
import android.view.View
import androidx.appcompat.widget.PopupMenu
import zennetro.securenotepad.R

class FillPopupMenu(private val anchor: View) {

    private var onFillByCallback: ((FillType) -> Unit)? = null

    private val popupMenu: PopupMenu = PopupMenu(anchor.context, anchor).apply {
        menu.add(
            Menu.NONE,
            FillType.COLOR.id,
            1,
            anchor.context.getString(R.string.color)
        )
        menu.add(
            Menu.NONE,
            FillType.PATTERN.id,
            2,
            anchor.context.getString(R.string.pattern)
        )
    }

    init {
        // Ids are mapped back to FillType here, so item ids must stay equal to FillType ids.
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                Menu.NONE -> return@setOnMenuItemClickListener false
                FillType.COLOR.id -> onFillByCallback?.invoke(FillType.COLOR)
                FillType.PATTERN.id -> onFillByCallback?.invoke(FillType.PATTERN)
            }
            return@setOnMenuItemClickListener true
        }
    }

    fun show(callback: (FillType) -> Unit) {
        onFillByCallback = callback
        popupMenu.show()
    }

}
