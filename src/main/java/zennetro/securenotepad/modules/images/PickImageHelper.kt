/*
 * Lets a fragment pick one image, checking the storage-read permission that fits the SDK level
 * first. pickImage requests a missing permission, or else launches ImagePickActivityImpl. The host
 * fragment must forward its permission results to onPermissionResult and its activity results to
 * onActivityResult. A granted permission goes back through pickImage, and a successful pick
 * reaches the caller as an Image through onImagePicked.
 */
package zennetro.securenotepad.modules.images

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import zennetro.securenotepad.modules.images.imagepicker.ImagePickActivityImpl
import zennetro.securenotepad.notes.plainnote.show.Image

class PickImageHelper(private val fragment: Fragment) {

    /**
     * One request code serves both permission requests, so onPermissionResult recognises either of
     * them.
     */
    private val permissionReqCode = 891

    var onImagePicked:((Image) -> Unit)? = null

    fun pickImage() {
        // Below API 33 (TIRAMISU) gallery reads need READ_EXTERNAL_STORAGE, and from 33 on they
        // need READ_MEDIA_IMAGES, so only one of the two checks can apply on a given device.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                fragment.requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                permissionReqCode
            )
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(
                    fragment.requireContext(),
                    Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(
                    arrayOf(Manifest.permission.READ_MEDIA_IMAGES),
                    permissionReqCode
                )
            } else {
                ImagePickActivityImpl.launch(fragment)
            }
        }
    }

    /**
     * Only request code REQ_CODE with RESULT_OK is handled. A null intent or other codes are ignored,
     * so onImagePicked is not called.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ImagePickActivityImpl.REQ_CODE && resultCode == Activity.RESULT_OK) {
            data?.let {
                val uri = it.getParcelableExtra<Uri>("EXTRA_URI")
                // getParcelableExtra returns null when "EXTRA_URI" is absent, so the unsaved Image
                // with an empty path may carry a null uri.
                onImagePicked?.invoke(Image("", false, uri))
            }
        }
    }

    fun onPermissionResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode == permissionReqCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Calling pickImage again re-runs the permission check instead of launching straight
            // away. A denial, or an empty grantResults from a cancelled request, does nothing.
            pickImage()
        }
    }

}
