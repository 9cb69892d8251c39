/*
 * Replaces a voice backup by deleting any existing Drive copy first, then uploading the local
 * file.
 */
package zennetro.securenotepad.backup

import com.google.api.services.drive.model.File

suspend fun replaceVoiceOnDrive(voiceOnDrive: File?, voice: java.io.File) {
    if (voiceOnDrive != null) BackupHelper.deleteFile(voiceOnDrive.id)
    BackupHelper.uploadVoice(voice)
}
