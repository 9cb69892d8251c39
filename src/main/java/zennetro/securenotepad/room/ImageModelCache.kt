/*
 * Serializable copy of an image entry, holding its uri as text rather than as the source object.
 */
package zennetro.securenotepad.room

import java.io.Serializable

data class ImageModelCache(
    val path: String,
    var isSaved: Boolean = false,
    val uri: String? = null,
    val isEncoded: Boolean = true
) : Serializable {

    companion object {
        /**
         * Copies each field across; a null uri stays null instead of becoming text.
         */
        fun fromImageModel(imageModel: ImageModel): ImageModelCache = ImageModelCache(
            imageModel.path,
            imageModel.isSaved,
            imageModel.uri?.toString(),
            imageModel.isEncoded
        )
    }
}
