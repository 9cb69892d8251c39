/*
 * Removes one note from the device only: its database row, then its images and voice data, all
 * keyed by the note's uid.
 */
package zennetro.securenotepad.backup

import zennetro.securenotepad.helpers.ImagesHelper
import zennetro.securenotepad.helpers.VoiceHelper
import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.room.NoteModel

internal suspend fun BackupHelper.deleteChangedNote(pickedNote: NoteModel, db: AppDatabase, ih: ImagesHelper, vh: VoiceHelper) {
    log("BACKUP CHECK DELETING: ${pickedNote.uid}")
    // Nothing on Drive is touched here.
    db.notesDao().deleteByUID(pickedNote.uid)
    ih.deleteImagesByUID(pickedNote.uid)
    vh.delete(pickedNote.uid)
}
