/*
 * Deletes a voice file on Drive by passing its id to BackupHelper.deleteFile.
 */
package zennetro.securenotepad.backup

import com.google.api.services.drive.model.File

suspend fun deleteVoiceOnDrive(voiceOnDrive: File) {
    BackupHelper.deleteFile(voiceOnDrive.id)
}
