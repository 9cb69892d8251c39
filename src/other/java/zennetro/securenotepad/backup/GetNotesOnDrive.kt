package zennetro.securenotepad.backup

import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import com.google.api.services.drive.model.FileList

internal suspend fun BackupHelper.getNotesOnDrive(drive: Drive): MutableList<File>? {
    // Only the JSON note files stored in the app data space, page after page
    val files = mutableListOf<File>()
    var pageToken: String? = null
    do {
        val result: FileList = drive.files().list()
            .setSpaces("appDataFolder")
            .setFields("nextPageToken, files(id, name, modifiedTime)")
            .setQ("mimeType='application/json'")
            .setPageToken(pageToken)
            .execute()
        // Only id, name and modifiedTime are filled.
        result.files?.let { files.addAll(it) }
        pageToken = result.nextPageToken
    } while (pageToken != null)
    return files
}
