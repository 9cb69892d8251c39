/*
 * Intro step that offers intruder snapshots, which need the camera permission. Pressing Yes checks
 * the permission. If it is already granted, the snapshot flag is saved and the flow moves on to
 * the diary step. Otherwise the permission is requested, and onRequestPermissionsResult finishes
 * the same two steps only when access is granted. Pressing No moves on without touching the flag.
 */
package zennetro.securenotepad.intro.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import zennetro.securenotepad.R
import zennetro.securenotepad.databinding.IntroIntruderBinding
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.intro.IntroActivity

class IntroIntruder : IntroBaseFragment() {
    /**
     * Set in onCreate, which runs before the view exists, so it is ready before any click listener
     * can fire.
     */
    private lateinit var sharedHelper: SharedHelper
    /**
     * Only results carrying this code are handled in onRequestPermissionsResult.
     */
    private val REQ_PERM_CODE = 777

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedHelper = SharedHelper(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.intro_intruder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = IntroIntruderBinding.bind(view)

        binding.introIntYes.setOnClickListener {
            if (ContextCompat.checkSelfPermission(it.context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), REQ_PERM_CODE)
            } else {
                sharedHelper.setIntruderSnapshotStatus(true)
                openNext()
            }
        }

        // Moves on without writing the snapshot status.
        binding.introIntNo.setOnClickListener {
            openNext()
        }
    }

    /**
     * If the host is not an IntroActivity, the cast gives null and nothing happens.
     */
    private fun openNext() {
        (activity as? IntroActivity)?.openDiaryFragment()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQ_PERM_CODE) {
            // On denial or an empty result nothing happens, and the user stays here to press Yes
            // again or No.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sharedHelper.setIntruderSnapshotStatus(true)
                openNext()
            }
        }
    }
}
