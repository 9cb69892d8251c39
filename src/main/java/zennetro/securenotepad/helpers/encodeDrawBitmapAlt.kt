package zennetro.securenotepad.helpers

import android.graphics.Bitmap

import zennetro.securenotepad.app.AppClass

/**
 * Delegates to the same imageHelper.encodeBitmap call as encodeDrawBitmap.
 */
suspend fun encodeDrawBitmapAlt(bitmap: Bitmap): String {
    return AppClass.imageHelper.encodeBitmap(bitmap)
}
