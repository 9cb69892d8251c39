/*
 * Turns a drawing bitmap into a String using the app's shared image helper.
 */
package zennetro.securenotepad.helpers

import android.graphics.Bitmap

import zennetro.securenotepad.app.AppClass

suspend fun encodeDrawBitmap(bitmap: Bitmap): String {
    return AppClass.imageHelper.encodeBitmap(bitmap)
}
