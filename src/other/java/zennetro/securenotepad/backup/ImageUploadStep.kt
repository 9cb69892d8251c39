/*
 * Uploads a local image to Drive by wrapping its stored path in a File.
 */
package zennetro.securenotepad.backup

import zennetro.securenotepad.room.ImageModel

internal fun uploadImage(image: ImageModel) {
    BackupHelper.uploadImage(java.io.File(image.path))
}
