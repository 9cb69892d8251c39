package zennetro.securenotepad.backup

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.services.drive.model.File

/**
 * Returns null if Drive is not initialised or the request fails.
 */
suspend fun BackupHelper.getNotesOnDrive(): MutableList<File>? {
    val drive = driveService ?: return null
    var googleFileList: MutableList<File>? = null
    try {
        googleFileList =
            drive
                .files()
                .list()
                .setSpaces("appDataFolder")
                .setFields("files(id, name, modifiedTime, properties)")
                .setQ("mimeType='application/json'")
                .execute()
                .files

    } catch (e: Exception) {
        if (e is UserRecoverableAuthIOException) {
            // Hands over the consent intent so the user can re-authorise.
            onAuthExpiredError?.invoke(e.intent)
        }
        e.printStackTrace()
    }

    return googleFileList

}
