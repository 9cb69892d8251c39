/*
 * Extends ColoredDialog so that, while it is shown, it follows the color scheme stored in
 * InjectPrefs and repaints whenever that scheme changes. show attaches a collector on the dialog's
 * own main-thread scope when the dialog appears, and stops it on dismiss.
 */
package zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog

import android.content.Context
import android.view.ViewGroup
import zennetro.securenotepad.colorinjectors.changeColorRecursively
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.presentation.drawables.RoundedDrawable
import zennetro.securenotepad.colorinjectors.repository.InjectPrefs
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ThemeColoredDialog(context: Context, colorScheme: ColorSchemeModel): ColoredDialog(context, colorScheme), KoinComponent, CoroutineScope {

    private val prefs: InjectPrefs by inject()
    /**
     * On dismiss only the children of the SupervisorJob are cancelled, so the scope stays usable
     * if the dialog is shown again.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    override fun show() {
        // This listener is set before super.show so it fires for this showing. It replaces any
        // show listener set earlier.
        setOnShowListener {
            launch {
                prefs.getColorFlow().collectLatest {
                    // Null emissions are skipped. Each non-null scheme repaints the window
                    // background, the custom view and the decor view.
                    it?.let {
                        window?.setBackgroundDrawable(RoundedDrawable(it.backgroundColor))
                        (dialogView as? ViewGroup)?.changeColorRecursively(it)
                        (window?.decorView as? ViewGroup)?.changeColorRecursively(it)
                    }
                }
            }
        }
        super.show()
        // This replaces any dismiss listener set earlier. Cancelling the children stops the
        // collector launched on show.
        setOnDismissListener {
            coroutineContext.cancelChildren()
        }
    }
}
