/*
 * Lists files in the Drive appDataFolder space with default response fields; the returned list may
 * be null.
 */
package zennetro.securenotepad.backup

import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File

suspend fun listAppDataFiles(drive: Drive): MutableList<File>? {
    val result = drive.files().list()
        .setSpaces("appDataFolder")
        .execute()
    return result.files
}
