/*
 * Inserts a note into the local database through the notes DAO's addNote.
 */
package zennetro.securenotepad.backup

import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.room.NoteModel

internal fun createLocalNote(db: AppDatabase, noteModel: NoteModel) = db.notesDao().addNote(noteModel)
