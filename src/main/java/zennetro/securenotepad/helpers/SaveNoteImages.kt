/*
 * Hands images and a content resolver to the image helper under the note's uid, running on the
 * caller's thread.
 */
package zennetro.securenotepad.helpers

import android.content.ContentResolver
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.room.NoteModel

internal fun saveNoteImages(cr: ContentResolver, images: List<ImageModel>, note: NoteModel) {
    AppClass.imageHelper.encodeAndMoveImages(cr, images, note.uid)
}
