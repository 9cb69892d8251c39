package zennetro.securenotepad.helpers

import android.graphics.Bitmap

import zennetro.securenotepad.app.AppClass

internal class SaveHelperUpdateDrawNote1_EncodedBitmap1(
    private val bitmap: Bitmap
) {
    /**
     * Result becomes the note's text in SaveHelperUpdateDrawNote1 before it is saved.
     */
    suspend fun invoke(): String {
        return AppClass.imageHelper.encodeBitmap(bitmap)
    }

}
