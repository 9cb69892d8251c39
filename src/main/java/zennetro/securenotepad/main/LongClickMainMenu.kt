/*
 * Shows a small themed dialog for a long-pressed item, with one row that reads pin or unpin
 * depending on isPinned and one row for delete. Callers chain setOnPinClick and setOnDeleteClick,
 * then call show(), which builds the rows and a fresh dialog. The click listeners read the
 * callback fields only when a row is tapped, so a callback set after show() still takes effect.
 * Each tap runs its callback first and then dismisses the dialog that was last created.
 */
package zennetro.securenotepad.main

import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.setPadding
import androidx.core.widget.TextViewCompat
import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.getPx
import zennetro.securenotepad.colorinjectors.model.ColoredActivity
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialogBuilder

/**
 * isPinned only picks the first row's label; both states use the same pin icon and the same
 * pinCallback.
 */
class LongClickMainMenu(
    private val activity: ColoredActivity,
    private val isPinned: Boolean = false
) {
    private var pinCallback: (() -> Unit)? = null
    private var deleteCallback: (() -> Unit)? = null

    /**
     * This field is written in show(), so the row listeners can dismiss the dialog they belong to.
     */
    private var dialog: AlertDialog? = null

    /**
     * This returns the same instance so calls can chain; a later call replaces the earlier
     * callback.
     */
    fun setOnPinClick(callback: () -> Unit): LongClickMainMenu {
        this.pinCallback = callback
        return this
    }

    fun setOnDeleteClick(callback: () -> Unit): LongClickMainMenu {
        this.deleteCallback = callback
        return this
    }

    fun show() {
        val builder = ColoredDialogBuilder(activity, activity.colorScheme)
        val layout = LinearLayout(activity).let {
            it.orientation = LinearLayout.VERTICAL
            it.setPadding(8.getPx())
            it
        }

        TextView(layout.context).let {
            it.text = activity.getString(if (isPinned) R.string.unpin else R.string.pin)
            val pin = ContextCompat.getDrawable(activity, R.drawable.ic_pin)
            // setCompoundDrawables draws only within the bounds given here, so they must be set
            // first; if getDrawable returns null, the row shows text only.
            pin?.setBounds(0, 0, 24.getPx(), 24.getPx())
            it.gravity = Gravity.CENTER_VERTICAL
            it.setCompoundDrawables(pin, null, null, null)
            it.compoundDrawablePadding = 16.getPx()
            it.setTextColor(activity.colorScheme.textColor)
            it.background = RippleDrawable(
                ColorStateList.valueOf(activity.colorScheme.statusBarColor), null, null
            )
            // The tint makes the icon match textColor, so icon and label always share one color
            // from the scheme.
            TextViewCompat.setCompoundDrawableTintList(
                it, ColorStateList.valueOf(activity.colorScheme.textColor)
            )

            it.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            it.minWidth = 250.getPx()
            // The right padding (32) is larger than the left (16), which leaves extra space after
            // the label on top of minWidth.
            it.setPadding(16.getPx(), 16.getPx(), 32.getPx(), 16.getPx())

            // If no callback was set, the tap still closes the dialog.
            it.setOnClickListener { _ ->
                pinCallback?.invoke()
                dialog?.dismiss()
            }

            layout.addView(it)
        }

        TextView(layout.context).let {
            it.text = activity.getString(R.string.delete)
            val delete = ContextCompat.getDrawable(activity, R.drawable.ic_delete_outline)
            delete?.setBounds(0, 0, 24.getPx(), 24.getPx())
            it.gravity = Gravity.CENTER_VERTICAL
            it.setCompoundDrawables(delete, null, null, null)
            it.compoundDrawablePadding = 16.getPx()
            it.setTextColor(activity.colorScheme.textColor)
            it.background = RippleDrawable(
                ColorStateList.valueOf(activity.colorScheme.statusBarColor), null, null
            )
            TextViewCompat.setCompoundDrawableTintList(
                it, ColorStateList.valueOf(activity.colorScheme.textColor)
            )

            it.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            it.minWidth = 250.getPx()
            it.setPadding(16.getPx(), 16.getPx(), 32.getPx(), 16.getPx())

            // The callback runs before dismiss, so it executes while the dialog is still showing.
            it.setOnClickListener { _ ->
                deleteCallback?.invoke()
                dialog?.dismiss()
            }

            layout.addView(it)
        }

        // The dialog is stored before show(), so the listeners always find it when a row is
        // tapped.
        dialog = builder.setView(layout).create()
        dialog?.show()
    }
}
