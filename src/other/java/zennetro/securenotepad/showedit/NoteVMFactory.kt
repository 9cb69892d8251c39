/*
 * Builds view models for the show/edit screen and passes the given note id into NoteViewModel,
 * which has no no-argument constructor.
 */
package zennetro.securenotepad.showedit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class NoteVMFactory(val noteId: Int?) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Matches on the simple class name only; any other class is created through its
        // no-argument constructor by reflection.
        return if (modelClass.simpleName == NoteViewModel::class.java.simpleName) {
            NoteViewModel(noteId) as T
        } else {
            modelClass.newInstance()
        }
    }
}
