/*
 * Supplies a three-entry speed-dial menu for a floating action button and forwards each tap, by
 * position, to one attached listener.
 */
package zennetro.securenotepad.adapters

import android.content.Context
import android.graphics.Color

import zennetro.securenotepad.R

import uk.co.markormesher.android_fab.SpeedDialMenuAdapter
import uk.co.markormesher.android_fab.SpeedDialMenuItem

class SpeedDialFABAdapter : SpeedDialMenuAdapter() {

    var listener: OnSpeedDialItemClick? = null

    /**
     * Must stay in step with getMenuItem, where positions 0 and 1 are matched explicitly and any
     * other position, here 2, falls to the list entry.
     */
    override fun getCount() = 3

    override fun fabRotationDegrees(): Float {
        return 45f
    }

    override fun getMenuItem(context: Context, position: Int): SpeedDialMenuItem {
        return when (position) {
            0 -> SpeedDialMenuItem(context, R.drawable.ic_note_plus_outline,
                    context.getString(R.string.note))
            1 -> SpeedDialMenuItem(context, R.drawable.ic_gesture,
                    context.getString(R.string.draw))
            else -> SpeedDialMenuItem(context, R.drawable.ic_format_list_checkbox,
                    context.getString(R.string.list))
        }
    }

    /**
     * Returns true after forwarding the position, whether or not a listener is attached; with no
     * listener the tap is simply dropped.
     */
    override fun onMenuItemClick(position: Int): Boolean {
        listener?.onSpeedDialItemClicked(position)
        return true
    }

    override fun getBackgroundColour(position: Int): Int {
        return Color.parseColor("#4CAF50")
    }

    fun attachListener(listener: OnSpeedDialItemClick) {
        this.listener = listener
    }

    /**
     * Receives the tapped position: 0 for note, 1 for draw and 2 for list, as built in
     * getMenuItem.
     */
    interface OnSpeedDialItemClick{
        fun onSpeedDialItemClicked(position: Int)
    }
}
