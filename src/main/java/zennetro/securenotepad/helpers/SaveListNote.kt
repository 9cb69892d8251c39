/*
 * Adds a list note through the DAO on the IO dispatcher, passes the returned Long to the optional
 * callback, then triggers a backup by uid.
 */
package zennetro.securenotepad.helpers

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.NoteModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveListNote(onResult: ((Long) -> Unit)?, note: NoteModel)
{
    val result = withContext(Dispatchers.IO) {
        AppClass.db.notesDao().addNote(note)
    }

    onResult?.invoke(result)
    AppClass.backupManager.createNote(note.uid)
}
