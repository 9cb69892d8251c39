/*
 * Replaces an existing Drive file's metadata and content with one synchronous update request.
 */
package zennetro.securenotepad.backup

import com.google.api.client.http.ByteArrayContent
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File

/**
 * Only file.id is read from file; execute() blocks until Drive responds.
 */
internal fun updateDriveNote(
    drive: Drive,
    file: File,
    newFileModel: File,
    noteStream: ByteArrayContent
): File = drive.files().update(file.id, newFileModel, noteStream).execute()
