/*
 * Serializable twin of NoteData whose images are ImageModelCache entries; NoteData.fromCache turns
 * it back into NoteData.
 */
package zennetro.securenotepad.notes.viewmodel

import zennetro.securenotepad.room.ImageModelCache
import zennetro.securenotepad.room.NoteModel
import java.io.File
import java.io.Serializable

data class NoteDataCache(
    val noteModel: NoteModel?,
    val images: List<ImageModelCache>,
    val voice: File?
) : Serializable
