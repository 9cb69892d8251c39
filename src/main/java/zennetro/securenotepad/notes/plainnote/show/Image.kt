/*
 * An entry for the top list of a note, keyed by its URI string, that converts back to an
 * ImageModel with the same path, saved flag and URI.
 */
package zennetro.securenotepad.notes.plainnote.show

import android.net.Uri
import zennetro.securenotepad.room.ImageModel

class Image(val path: String, val isSaved: Boolean = false, val uri: Uri? = null) : TopRecyclerModels(uri?.toString()) {
	fun toImageModel(): ImageModel {
		return ImageModel(path, isSaved, uri)
	}
}
