/*
 * Loads one note from the Room database when the view model is created and exposes it as LiveData;
 * a null id yields a null value.
 */
package zennetro.securenotepad.showedit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.NoteModel

class NoteViewModel (noteId: Int?): ViewModel() {

    private val _noteData: MutableLiveData<NoteModel> = MutableLiveData<NoteModel>()
    val noteData: MutableLiveData<NoteModel> = _noteData
    fun getNoteModel() = noteData.value

    init {
        // postValue delivers on the main thread later, so getNoteModel returns null until that
        // posted value has been applied.
        if (noteId == null) noteData.postValue(null)
        else noteData.postValue(AppClass.db.notesDao().getNoteByIdSync(noteId))
    }
}
