/*
 * Lists files in the Drive appDataFolder space; the returned list may be null.
 */
package zennetro.securenotepad.backup

import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File

suspend fun BackupHelper.listAppFolderFiles(drive: Drive): MutableList<File>? {
    val result =
        drive.files().list()
            .setSpaces("appDataFolder")
            .setFields("files(id, name, modifiedTime, mimeType)")
            .execute()
    return result.files
}
