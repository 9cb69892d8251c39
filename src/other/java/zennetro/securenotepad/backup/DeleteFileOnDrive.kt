/*
 * Sends one delete request for a Drive file, using only file.id.
 */
package zennetro.securenotepad.backup

import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File

internal suspend fun BackupHelper.deleteFileOnDrive(drive: Drive, file: File): Void? =
    drive.files().delete(file.id).execute()
