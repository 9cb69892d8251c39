/*
 * Builds and shows a colored confirmation dialog as soon as it is constructed. Choosing Yes runs
 * deletePasswordCallback, while Cancel only closes the dialog.
 */
package zennetro.securenotepad.password.note_password

import android.content.Context
import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialogBuilder

class ShowDeleteNotePasswordDialog(
    context: Context,
    colorScheme: ColorSchemeModel,
    deletePasswordCallback: () -> Unit
) {
    init {
        ColoredDialogBuilder(context, colorScheme).apply {
            setTitle(context.getString(R.string.unlock_note))
            setMessage(context.getString(R.string.password_will_be_deleted))
            // The callback runs only from the positive button, because the negative button is
            // given no listener.
            setPositiveButton(context.getString(R.string.yes)) { _, _ -> deletePasswordCallback() }
            setNegativeButton(context.getString(R.string.dialog_button_cancel), null)
        }.create().show()
    }
}
