/*
 * Serializable description of an image by path and optional Uri, with saved and encoded flags,
 * which can be converted to Image.
 */
package zennetro.securenotepad.room

import android.net.Uri
import zennetro.securenotepad.notes.plainnote.show.Image
import java.io.Serializable

open class ImageModel(
    val path: String,
    var isSaved: Boolean = false,
    val uri: Uri? = null,
    val isEncoded: Boolean = true
): Serializable {

    // isEncoded is not part of equality
    override fun equals(other: Any?): Boolean {
        // Subclasses compare by the same three fields. Any other type falls back to identity, so
        // it is unequal.
        return if (other is ImageModel) {
            path == other.path && isSaved == other.isSaved && uri == other.uri
        } else {
            super.equals(other)
        }
    }

    /**
     * Mixes exactly the fields that equals compares, so equal models hash alike; a null uri
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = path.hashCode()
        result = 31 * result + isSaved.hashCode()
        result = 31 * result + (uri?.hashCode() ?: 0)
        return result
    }

    fun toImage(): Image{
        // isEncoded is not passed on to Image.
        return Image(path, isSaved, uri)
    }
}
