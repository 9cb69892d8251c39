/*
 * Deletes an image on Drive by passing its file id to BackupHelper.deleteFile.
 */
package zennetro.securenotepad.backup

import com.google.api.services.drive.model.File

suspend fun deleteImageOnDrive(image: File) {
    BackupHelper.deleteFile(image.id)
}
