/*
 * Copies an image from Drive into the app's image folder under its Drive file name, and skips the
 * download when a file with that name is already there.
 */
package zennetro.securenotepad.backup

import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import zennetro.securenotepad.helpers.ImagesHelper

suspend fun writeImageFromDrive(
    ih: ImagesHelper,
    image: File,
    drive: Drive
) {
    val name = image.name
    if (!ih.isAppFolderContains(name)) {
        val i = drive
            .files()
            .get(image.id)
            .executeMediaAsInputStream()
        ih.writeToAppFolder(name, i)
    }
}
