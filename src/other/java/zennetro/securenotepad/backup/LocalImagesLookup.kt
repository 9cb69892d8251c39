/*
 * Reads the locally stored images for a note uid from ImagesHelper.
 */
package zennetro.securenotepad.backup

import zennetro.securenotepad.helpers.ImagesHelper

internal fun getLocalImages(ih: ImagesHelper, uid: Long) = ih.getImagesByUID(uid)
