/*
 * Makes the same single delete-by-id request that deleteFileOnDrive makes.
 */
package zennetro.securenotepad.backup

import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File

internal suspend fun BackupHelper.deleteFileOnDiskRetry(drive: Drive, file: File): Void? =
    drive.files().delete(file.id).execute()
