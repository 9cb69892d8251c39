/*
 * Downloads one Drive image file through BackupHelper, handing it the given ImagesHelper.
 */
package zennetro.securenotepad.backup

import com.google.api.services.drive.model.File

import zennetro.securenotepad.helpers.ImagesHelper

internal fun downloadDriveImage(file: File, ih: ImagesHelper) {
    BackupHelper.downloadImage(file, ih)
}
