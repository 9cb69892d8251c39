/*
 * Publishes the open note and its full data (images plus voice file) as LiveData. On creation it
 * loads the note by id, or posts an empty NoteData when no id is given. Callers later replace the
 * values through setNote or setNoteData, and noteModel reads the latest note synchronously.
 */
package zennetro.securenotepad.notes.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.room.NoteModel
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class NoteViewModel(noteId: Int? = null) : ViewModel(), CoroutineScope {
    private val _noteModel = MutableLiveData<NoteModel>()
    val noteData: LiveData<NoteModel> = _noteModel
    val noteModel: NoteModel?
        get() = noteData.value

    private val _fullNoteData = MutableLiveData<NoteData>()
    val fullNoteData: LiveData<NoteData> = _fullNoteData

    /**
     * This overload uses setValue, so it must run on the main thread; images and voice default to
     * none.
     */
    fun setNote(noteModel: NoteModel, images: List<ImageModel> = emptyList(), voice: File? = null) {
        _noteModel.value = noteModel
        _fullNoteData.value = NoteData(noteModel, images, voice)
    }

    init {
        launch {
            if(noteId == null) {
                _noteModel.postValue(null)
                _fullNoteData.postValue(NoteData(null, emptyList(), null))
            } else {
                // The synchronous DAO call runs on Dispatchers.IO, taken from coroutineContext; a
                // missing note gives null, and its null uid goes to both helpers.
                val n = AppClass.db.notesDao().getNoteByIdSync(noteId)
                val images = AppClass.imageHelper.getImagesByUID(n?.uid)
                val voice = AppClass.voiceHelper.getFileForNote(n?.uid)
                _noteModel.postValue(n)
                _fullNoteData.postValue(NoteData(n, images, voice))
            }
        }
    }


    /**
     * A null note is ignored; postValue hands the update to the main thread from the IO context.
     */
    fun setNote(noteModel: NoteModel?) = MainScope().launch(coroutineContext) {
        if (noteModel == null) return@launch
        _noteModel.postValue(noteModel)
    }

    fun setNoteData(noteData: NoteData?) = MainScope().launch(coroutineContext) {
        noteData ?: return@launch
        _fullNoteData.postValue(noteData)
        _noteModel.postValue(noteData.noteModel)
    }

    /**
     * Each read creates a fresh SupervisorJob, so launched coroutines share no parent job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + SupervisorJob()
}
