package zennetro.securenotepad.helpers

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.TrashModel

/**
 * Removes only the trash row; backups and alarms are untouched here.
 */
suspend fun deleteFromTrashAction(note: TrashModel) {
    AppClass.db.trashDao().deleteFromTrash(note)
}
