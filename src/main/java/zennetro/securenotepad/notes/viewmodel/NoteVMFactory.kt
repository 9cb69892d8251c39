/*
 * Supplies view models for a note screen, handing the optional note id to NoteViewModel.
 */
package zennetro.securenotepad.notes.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class NoteVMFactory(val noteId: Int?) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matched by simple class name; other classes need a no-argument constructor.
        if (modelClass.simpleName == "NoteViewModel") {
            return NoteViewModel(this.noteId) as T
        }

        return modelClass.newInstance()
    }
}
