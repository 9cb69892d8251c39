/*
 * Downloads a voice recording from Drive into the voice folder under its Drive file name; when a
 * voice with that name already exists, nothing is fetched or written.
 */
package zennetro.securenotepad.backup

import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import zennetro.securenotepad.helpers.VoiceHelper

suspend fun writeVoiceFromDrive(
    vh: VoiceHelper,
    voiceToNote: File,
    drive: Drive
) {
    val name = voiceToNote.name
    if (!vh.isVoiceExists(name)) {
        val vI = drive
            .files()
            .get(voiceToNote.id)
            .executeMediaAsInputStream()
        vh.writeToFolder(name, vI)
    }
}
