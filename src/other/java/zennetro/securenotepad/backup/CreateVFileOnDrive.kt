/*
 * Uploads streamed content as a new Drive file described by the given metadata model.
 */
package zennetro.securenotepad.backup

import com.google.api.client.http.InputStreamContent
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File

internal suspend fun BackupHelper.createVFileOnDrive(
    drive: Drive,
    vFileModel: File,
    vFileContent: InputStreamContent
): File? {
    // The request runs synchronously; suspend alone does not switch the calling thread.
    val result = drive.files().create(vFileModel, vFileContent).execute()
    return result
}
