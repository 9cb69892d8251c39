package zennetro.securenotepad.helpers

import android.graphics.Bitmap

import zennetro.securenotepad.app.AppClass

internal class SaveHelperUpdateDrawNote2_EncodedBitmap1(
    private val bitmap: Bitmap
) {
    /**
     * Same encoding as SaveHelperUpdateDrawNote1_EncodedBitmap1; the caller picks the thread.
     */
    suspend fun invoke(): String {
        return AppClass.imageHelper.encodeBitmap(bitmap)
    }

}
