/*
 * Turns bitmaps into Base64 text as PNG bytes and back, so that images can be kept or passed as
 * plain strings.
 */
package zennetro.securenotepad.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream

object Base64Utils {
    fun encodeBitmap(bitmap: Bitmap?): String {
        val outputStream = ByteArrayOutputStream()
        // A null bitmap writes nothing, so the result is the encoding of an empty array rather
        // than an error. PNG is lossless, so the quality value 90 has no effect.
        bitmap?.compress(Bitmap.CompressFormat.PNG, 90, outputStream)
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
    }

    fun decodeBitmap(encodedString: String): Bitmap? {
        return try {
            val encodedImage = Base64.decode(encodedString, Base64.DEFAULT)
            // Returns null both when decoding throws on malformed Base64 and when BitmapFactory
            // cannot parse the bytes as an image.
            BitmapFactory.decodeByteArray(encodedImage, 0, encodedImage.size)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
