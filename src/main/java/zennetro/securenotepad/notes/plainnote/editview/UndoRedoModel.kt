/*
 * Holds a styled text snapshot and cursor position; revert restores both into a NoteEditText.
 */
package zennetro.securenotepad.notes.plainnote.editview

import android.text.SpannableString

data class UndoRedoModel (val oldText: SpannableString?, val selectionPlace: Int) {

    fun revert(editText: NoteEditText) {
        editText.setText(oldText)
        editText.setSelection(selectionPlace)
    }
}
