/*
 * Lists the JSON files in the Drive app data space through the helper's own driveService,
 * following nextPageToken until the last page. Each file carries its id, name, modifiedTime and
 * properties. Any exception yields null, and an expired authorisation is first passed to
 * onAuthExpiredError.
 */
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
        val collected = mutableListOf<File>()
        var pageToken: String? = null
        do {
            val result =
                drive
                    .files()
                    .list()
                    .setSpaces("appDataFolder")
                    .setFields("nextPageToken, files(id, name, modifiedTime, properties)")
                    .setQ("mimeType='application/json'")
                    .setPageToken(pageToken)
                    .execute()
            // A page with no files list adds nothing, and the loop still follows its token.
            result.files?.let { collected.addAll(it) }
            pageToken = result.nextPageToken
        } while (pageToken != null)
        // Assigned only after the last page, so a failure partway returns null rather than a
        // partial list.
        googleFileList = collected

    } catch (e: Exception) {
        if (e is UserRecoverableAuthIOException) {
            // Hands over the consent intent so the user can re-authorise.
            onAuthExpiredError?.invoke(e.intent)
        }
        e.printStackTrace()
    }

    return googleFileList

}
