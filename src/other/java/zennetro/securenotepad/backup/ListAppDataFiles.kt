/*
 * Lists files in Drive's app data space with one request, returning only the first page.
 */
package zennetro.securenotepad.backup

import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import com.google.api.services.drive.model.FileList

internal suspend fun BackupHelper.listAppDataFiles(drive: Drive): MutableList<File>? {

    val result: FileList = drive.files().list()
        .setSpaces("appDataFolder")
        .execute()
    // Null when the response has no files list.
    return result.files
}
