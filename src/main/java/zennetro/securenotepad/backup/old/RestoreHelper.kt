/*
 * Copies notes and trashed notes from an older restore database into the app database, giving
 * restored items new random uids when they clash or lack an id, then closes the source and calls
 * onResult.
 */
package zennetro.securenotepad.backup.old

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.RestoreDBHelper

import java.util.UUID
import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RestoreHelper {
    fun restoreNotes(db: RestoreDBHelper,  onResult: () -> Unit) {
        // Runs on the main dispatcher and switches to IO only for the reads; onResult runs on
        // completion, including when the coroutine fails or is cancelled.
        GlobalScope.launch(Dispatchers.Main) {
            val notes = withContext(Dispatchers.IO) {
                db.getAllNotes(db)
            }

            for (item in notes) {
                //check for uid

                if (item._id != null) {
                    val notesModel = withContext(Dispatchers.IO) {
                        AppClass.db.notesDao().getNoteWithSameUID(item.uid, item._id!!)
                    }

                    // A stored note with the same uid and the same title keeps that uid; a
                    // different title gets a new random uid.
                    if(notesModel != null) {
                        if(item.title != notesModel.title) {
                            item.uid = abs(UUID.randomUUID().leastSignificantBits)
                        }
                    }

                    AppClass.db.notesDao().addNote(item)
                } else {
                    item.uid = abs(UUID.randomUUID().leastSignificantBits)
                    AppClass.db.notesDao().addNote(item)
                }
            }

            val trashNotes = withContext(Dispatchers.IO) {
                db.getAllNotesTrash(db)
            }

            // Trash entries always get a new uid, with no lookup for an existing one.
            for (item in trashNotes) {
                item.uid = abs(UUID.randomUUID().leastSignificantBits)
                AppClass.db.trashDao().insertInTrash(item)
            }

            db.close()

        }.invokeOnCompletion { onResult() }
    }
}
