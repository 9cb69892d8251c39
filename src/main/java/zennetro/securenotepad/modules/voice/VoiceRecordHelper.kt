/*
 * Drives voice recording from a fragment: it asks for the microphone permission when needed,
 * launches the recorder screen, and turns activity results into calls of onVoiceFile. The fragment
 * must forward its permission and activity results to onPermissionResult and onActivityResult,
 * because the requests are issued on its behalf. A new recording arrives as a File, and a deletion
 * reported by the player arrives as null.
 */
package zennetro.securenotepad.modules.voice

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.io.File

class VoiceRecordHelper(private val fragment: Fragment) {

    private val reqCodePermission = 539

    var onVoiceFile: ((File?) -> Unit)? = null

    fun startVoiceRecord() {
        if (ContextCompat.checkSelfPermission(
                fragment.requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            VoiceRecordActivity.launch(fragment)
        } else {
            // The answer comes back to the fragment under reqCodePermission and must be passed to
            // onPermissionResult.
            fragment.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), reqCodePermission)
        }
    }

    fun openRecordedVoice(path: String) {
        VoicePlayActivity.launch(fragment, path, true)
    }

    fun onPermissionResult(reqCode: Int, grantResults: IntArray) {
        // Only a grant retries the recording, and a denial or an empty result array does nothing.
        if (reqCode == reqCodePermission && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            startVoiceRecord()
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A canceled recording, a missing intent or a missing path extra produces no callback.
        if (requestCode == VoiceRecordActivity.REQ_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val fileResultPath = data.getStringExtra(VoiceRecordActivity.ARG_RESULT_FILE)
            if (fileResultPath != null) {
                val resultFile = File(fileResultPath)
                onVoiceFile?.invoke(resultFile)
            }
        }
        // Result of the voice player: the recording was deleted
        if (requestCode == VoicePlayActivity.REQ_DELETE_VOICE && resultCode == Activity.RESULT_OK) {
            onVoiceFile?.invoke(null)
        }
    }
}
