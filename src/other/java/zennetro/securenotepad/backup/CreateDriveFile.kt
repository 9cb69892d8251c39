/*
 * Uploads one file to Drive using the given metadata and in-memory byte content.
 */
package zennetro.securenotepad.backup

import com.google.api.client.http.ByteArrayContent
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File

internal suspend fun BackupHelper.createDriveFile(drive: Drive, fileModel: File, fileContent: ByteArrayContent) : File? {
    // execute() blocks the caller's thread, and any request failure is thrown from here.
    val result = drive.files().create(fileModel, fileContent).execute()
    return result
}
