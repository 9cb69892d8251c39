/*
 * An AlertDialog, built with the scheme's dialog theme, that recolors its window each time it is
 * shown and remembers the custom view it was given.
 */
package zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.presentation.drawables.RoundedDrawable

open class ColoredDialog(context: Context, private val colorScheme: ColorSchemeModel) :
    AlertDialog(context, colorScheme.dialogTheme) {

    /**
     * The custom view last passed to setView, or null. It is kept so ThemeColoredDialog can
     * recolor it later.
     */
    var dialogView: View? = null

    override fun setView(view: View?) {
        super.setView(view)
        dialogView = view
    }

    override fun show() {
        super.show()
        window?.setBackgroundDrawable(RoundedDrawable(colorScheme.backgroundColor))
        window?.setDimAmount(0.2f);
        window?.setStatusBarColor(colorScheme.statusBarColor)
    }
}
