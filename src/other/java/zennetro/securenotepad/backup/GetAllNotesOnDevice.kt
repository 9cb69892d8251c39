/*
 * Loads every note row from the local database through the notes DAO.
 */
package zennetro.securenotepad.backup

import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.room.NoteModel

internal suspend fun BackupHelper.getNotesOnDevice(db: AppDatabase): List<NoteModel> {
    return db.notesDao().getAllNotesSync()
}
