/*
 * Lists JSON files in the Drive app data folder whose name matches the note's uid, returning only
 * the id, name, MIME type and modified time of each.
 */
package zennetro.securenotepad.backup

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.FileList

import zennetro.securenotepad.room.NoteModel

suspend fun loadFileList(drive: Drive, noteModel: NoteModel): FileList? {
    return try {
        drive.files().list()
            .setSpaces("appDataFolder")
            .setQ("name contains '${noteModel.uid}' and mimeType = 'application/json'")
            .setFields("files(id, name, mimeType, modifiedTime)")
            .execute()
    } catch (e: UserRecoverableAuthIOException) {
        // Only a user-recoverable auth failure is caught; it becomes null, and other IO errors
        // reach the caller.
        e.printStackTrace()
        return null
    }
}
