package zennetro.securenotepad.backup

import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import com.google.api.services.drive.model.FileList

internal suspend fun BackupHelper.getNotesOnDrive(drive: Drive): MutableList<File>? {
    // Only the JSON note files stored in the app data space
    val result: FileList = drive.files().list()
        .setSpaces("appDataFolder")
        .setFields("files(id, name, modifiedTime)")
        .setQ("mimeType='application/json'")
        .execute()
    // Null when the response has no files field; only id, name and modifiedTime are filled.
    return result.files
}
