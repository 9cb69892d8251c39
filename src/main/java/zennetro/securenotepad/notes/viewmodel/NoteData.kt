/*
 * Bundles a note, its images and an optional voice file into one Serializable value, rebuildable
 * from a NoteDataCache.
 */
package zennetro.securenotepad.notes.viewmodel

import android.net.Uri
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.room.NoteModel
import java.io.File
import java.io.Serializable

data class NoteData(
    val noteModel: NoteModel?,
    val images: List<ImageModel>,
    val voice: File?
) : Serializable {
    companion object {
        fun fromCache(model: NoteDataCache): NoteData {
            return NoteData(
                model.noteModel, model.images.map {
                    // Cached URIs are strings: a null string stays a null Uri, and the other
                    // fields copy across unchanged.
                    ImageModel(it.path, it.isSaved, it.uri?.let { uri -> Uri.parse(uri) }, it.isEncoded)
                }, model.voice
            )
        }
    }
}
