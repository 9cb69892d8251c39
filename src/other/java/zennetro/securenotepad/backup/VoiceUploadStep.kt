/*
 * Uploads a local voice file to Drive through BackupHelper, deleting nothing beforehand.
 */
package zennetro.securenotepad.backup

internal fun uploadLocalVoice(localVoice: java.io.File) {
    BackupHelper.uploadVoice(localVoice)
}
