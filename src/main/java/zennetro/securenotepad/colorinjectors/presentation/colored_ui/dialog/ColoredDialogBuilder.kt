/*
 * A fluent wrapper that creates one dialog when it is constructed: a ThemeColoredDialog when
 * isThemeColoredDialog is true, otherwise a plain ColoredDialog. Every setter passes its value
 * straight to that dialog and returns the builder for chaining, so calls can come in any order
 * before the dialog is shown. create returns the same instance on every call, so one builder
 * yields exactly one dialog. setItems builds its own list view and installs it through setView.
 */
package zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import zennetro.securenotepad.colorinjectors.getPx
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel

class ColoredDialogBuilder(
    initialContext: Context,
    private val colorScheme: ColorSchemeModel,
    isThemeColoredDialog: Boolean = false
) {
    private val dialog: ColoredDialog = if (isThemeColoredDialog){
        ThemeColoredDialog(initialContext, colorScheme)
    } else {
        ColoredDialog(initialContext, colorScheme)
    }

    /**
     * This is the dialog's context, themed with colorScheme.dialogTheme. It resolves the string
     * resources for the Int overloads and builds the views for setItems.
     */
    fun getContext() = dialog.context

    fun setTitle(title: String): ColoredDialogBuilder {
        dialog.setTitle(title)
        return this
    }

    fun setTitle(titleRes: Int): ColoredDialogBuilder {
        dialog.setTitle(getContext().getString(titleRes))
        return this
    }

    fun setView(view: View): ColoredDialogBuilder {
        dialog.setView(view)
        return this
    }

    fun setMessage(message: String): ColoredDialogBuilder {
        dialog.setMessage(message)
        return this
    }

    fun setMessage(messageRes: Int): ColoredDialogBuilder {
        dialog.setMessage(getContext().getString(messageRes))
        return this
    }

    fun setPositiveButton(
        titleRes: Int,
        onClick: DialogInterface.OnClickListener?
    ): ColoredDialogBuilder {
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getContext().getString(titleRes), onClick)
        return this
    }

    fun setPositiveButton(
        title: String,
        onClick: DialogInterface.OnClickListener?
    ): ColoredDialogBuilder {
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, title, onClick)
        return this
    }

    /**
     * Builds a vertical list of tappable TextViews and sets it as the dialog view. This replaces
     * any view set earlier, and a later setView replaces the list. Tapping a row calls
     * onItemClicked with that row's index and then dismisses: for items ["Copy", "Delete"],
     * tapping Delete passes 1. An empty array gives a container holding only its padding.
     */
    fun setItems(items: Array<String>, onItemClicked: (position: Int) -> Unit): ColoredDialogBuilder {

        val container = LinearLayout(getContext()).apply {
            orientation = LinearLayout.VERTICAL
            val px = 8.getPx()
            setPadding(px, px, px, px)
        }

        items.forEachIndexed { index, item ->
            container.addView(
                TextView(container.context).apply {
                    text = item
                    // The ripple is tinted with the status bar color. It has no content and no
                    // mask layer, so the ripple is the row's only background.
                    background = RippleDrawable(
                        ColorStateList.valueOf(colorScheme.statusBarColor),
                        null,
                        null
                    )
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                    )
                    // The minimum width and the padding pass through getPx, as the container
                    // padding does.
                    minWidth = 150.getPx()
                    setPadding(32.getPx(), 16.getPx(), 32.getPx(), 16.getPx())
                    // The callback runs before dismiss, so it still sees the dialog showing.
                    setOnClickListener {
                        onItemClicked(index)
                        dialog.dismiss()
                    }
                }
            )
        }

        setView(container)
        return this
    }

    fun setNegativeButton(
        titleRes: Int,
        onClick: DialogInterface.OnClickListener?
    ): ColoredDialogBuilder {
        dialog.setButton(
            AlertDialog.BUTTON_NEGATIVE,
            getContext().getString(titleRes),
            onClick
        )
        return this
    }

    fun setNegativeButton(
        title: String,
        onClick: DialogInterface.OnClickListener?
    ): ColoredDialogBuilder {
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, title, onClick)
        return this
    }

    fun setNeutralButton(
        titleRes: Int,
        onClick: DialogInterface.OnClickListener?
    ): ColoredDialogBuilder {
        dialog.setButton(
            AlertDialog.BUTTON_NEUTRAL,
            getContext().getString(titleRes),
            onClick
        )
        return this
    }

    fun setNeutralButton(
        title: String,
        onClick: DialogInterface.OnClickListener?
    ): ColoredDialogBuilder {
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, title, onClick)
        return this
    }

    fun setCancelable(status: Boolean): ColoredDialogBuilder {
        dialog.setCancelable(status)
        return this
    }

    /**
     * Returns the dialog that is already configured, without making a copy, so later builder calls
     * still change it.
     */
    fun create(): ColoredDialog {
        return dialog
    }
}
