/*
 * Holds one content URI for a single cell in the picker grid.
 */
package zennetro.securenotepad.modules.images.imagepicker

import android.net.Uri

data class ImagePickModel(val imageUri: Uri)
