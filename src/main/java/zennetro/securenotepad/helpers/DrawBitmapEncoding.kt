package zennetro.securenotepad.helpers

import android.graphics.Bitmap

import zennetro.securenotepad.app.AppClass

internal class DrawBitmapEncoding(
    private val bitmap: Bitmap
) {
    /**
     * Result becomes the note's text in UpdateDrawNoteAction before it is saved.
     */
    suspend fun invoke(): String {
        return AppClass.imageHelper.encodeBitmap(bitmap)
    }

}
