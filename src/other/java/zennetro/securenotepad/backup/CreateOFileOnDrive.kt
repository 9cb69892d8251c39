/*
 * Creates one Drive file from the given metadata and streamed content, then returns the created
 * file.
 */
package zennetro.securenotepad.backup

import com.google.api.client.http.InputStreamContent
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File

internal suspend fun BackupHelper.createOFileOnDrive(
    drive: Drive,
    oFileModel: File,
    oFileContent: InputStreamContent
): File? {
    // suspend does not move this blocking execute() call off the caller's thread.
    val result = drive.files().create(oFileModel, oFileContent).execute()
    return result
}
