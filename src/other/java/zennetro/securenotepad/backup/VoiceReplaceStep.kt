/*
 * Replaces a Drive voice file: the Drive copy is deleted first, then the local file is uploaded.
 */
package zennetro.securenotepad.backup

import com.google.api.services.drive.model.File

internal fun replaceVoice(driveVoice: File, localVoice: java.io.File) {
    BackupHelper.deleteFile(driveVoice.id)
    BackupHelper.uploadVoice(localVoice)
}
