package zennetro.securenotepad.helpers

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.room.NoteModel

internal class NoteImagesMove(
    private val images: List<ImageModel>,
    private val note: NoteModel
) {
    /**
     * Switches no dispatcher itself; SaveNoteWithVoice calls it inside Dispatchers.IO.
     */
    suspend fun invoke() {
        AppClass.imageHelper.encodeAndMoveImages(images, note.uid)
    }

}
