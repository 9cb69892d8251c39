/*
 * Records microphone audio to a cache file and returns its path to the calling fragment. onCreate
 * configures and prepares the recorder, onResume starts or resumes the recording, the pulse
 * animation and the stopwatch, and onPause pauses them. Several paths can release the recorder, so
 * isRecorderReleased guards every later use. finishActivity decides whether the file is handed
 * back as the result or deleted.
 */
package zennetro.securenotepad.modules.voice

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.content.res.ColorStateList
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.activity.ColoredActivityImpl
import zennetro.securenotepad.databinding.ActivityVoiceRecordBinding
import java.io.File

class VoiceRecordActivity : ColoredActivityImpl() {

    companion object {
        const val ARG_RESULT_FILE = "RESULT_FILE"
        const val REQ_CODE = 888

        /**
         * Starts for a result with fade transitions, and the caller receives the answer under
         * REQ_CODE in its onActivityResult.
         */
        fun launch(fragment: Fragment) {
            val intent = Intent(fragment.requireContext(), VoiceRecordActivity::class.java)
            val options = ActivityOptions.makeCustomAnimation(
                fragment.requireContext(),
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            fragment.startActivityForResult(intent, REQ_CODE, options.toBundle())
        }
    }

    private val timer = StopwatchHelper()
    private val recorder = MediaRecorder()
    private lateinit var b: ActivityVoiceRecordBinding
    /**
     * The same file name in the cache directory is used for every recording.
     */
    private lateinit var cacheRecordFile: File
    private var isRecorderReleased = false
    private var isPaused = false
    private var animation: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityVoiceRecordBinding.inflate(layoutInflater)
        setContentView(b.root)
        cacheRecordFile = File(cacheDir, "cache_rec.amr")
        // MediaRecorder needs source, then output format, then encoder, then prepare, in that
        // order, or it throws IllegalStateException.
        recorder.apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
            setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            setOutputFile(cacheRecordFile.path)
            setAudioEncodingBitRate(16)
            prepare()
        }
        initAnimation()
        b.recDone.setOnClickListener {
            finishActivity(isCanceled = false)
        }
        b.recCancel.setOnClickListener {
            finishActivity(isCanceled = true)
        }
        timer.setCallback { mSec ->
            val seconds = (mSec / 1000) % 60
            val minutes = (mSec / 1000) / 60
            b.recTime.text = String.format("%02d:%02d", minutes.toInt(), seconds.toInt())
        }
        b.recMicBack.setBackgroundTintList(ColorStateList.valueOf(colorScheme.statusBarColor))
    }

    override fun onResume() {
        super.onResume()
        if (isRecorderReleased) return
        // Resume applies only after a pause on API 24 or later. Every other entry, including the
        // first, starts recording and the stopwatch from scratch.
        if (isPaused && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recorder.resume()
            animation?.resume()
            timer.resume()
            isPaused = false
        } else {
            recorder.start()
            animation?.start()
            timer.start()
        }
    }

    override fun onPause() {
        super.onPause()
        timer.stop()
        if (isRecorderReleased) return
        // From API 24 the recording is paused and kept. Older versions cannot pause a
        // MediaRecorder, so leaving the screen stops the recording and returns it as a normal
        // result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recorder.pause()
            animation?.pause()
            isPaused = true
        } else {
            finishActivity(false)
        }
    }

    private fun initAnimation() {
        // Each axis goes from 1 up to 1.1, back through 1 to 0.9, and returns to 1 within the
        // set's 1000 ms duration, repeating forever. X and Y play together, so the mic background
        // pulses evenly.
        val scaleXAnimation =
            ObjectAnimator.ofFloat(b.recMicBack, View.SCALE_X, 1f, 1.1f, 1f, 0.9f, 1f).apply {
                interpolator = FastOutSlowInInterpolator()
                repeatCount = ObjectAnimator.INFINITE
            }
        val scaleYAnimation =
            ObjectAnimator.ofFloat(b.recMicBack, View.SCALE_Y, 1f, 1.1f, 1f, 0.9f, 1f).apply {
                interpolator = FastOutSlowInInterpolator()
                repeatCount = ObjectAnimator.INFINITE
            }
        animation = AnimatorSet().apply {
            playTogether(scaleXAnimation, scaleYAnimation)
            duration = 1000L
        }
    }

    private fun finishActivity(isCanceled: Boolean) {
        // If stop() throws, the exception is printed, the recorder is released, the partial file
        // is deleted and the activity closes without a result.
        try {
            recorder.stop()
            recorder.reset()
            recorder.release()
            // Marked right after release, so onPause, onResume, onBackPressed and onDestroy leave
            // the recorder alone.
            isRecorderReleased = true
            if (!isCanceled) {
                // On success the cache file path goes back under ARG_RESULT_FILE with RESULT_OK.
                val intent = Intent().apply {
                    putExtra(ARG_RESULT_FILE, cacheRecordFile.path)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                // Cancel deletes the file and sets no result, so the caller sees RESULT_CANCELED.
                if (cacheRecordFile.exists()) {
                    cacheRecordFile.delete()
                }
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (!isRecorderReleased) {
                recorder.reset()
                recorder.release()
                isRecorderReleased = true
            }
            if (cacheRecordFile.exists()) {
                cacheRecordFile.delete()
            }
            finish()
        }
    }

    override fun onBackPressed() {
        // Back skips stop() and releases the recorder directly. Finishing without setResult gives
        // the caller RESULT_CANCELED.
        if (!isRecorderReleased) {
            recorder.reset()
            recorder.release()
        }
        isRecorderReleased = true
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Frees the recorder if no earlier path released it.
        if (!isRecorderReleased) {
            recorder.release()
            isRecorderReleased = true
        }
        super.onDestroy()
    }

    override fun finish() {
        // Every close, including back and cancel, ends with a fade-out instead of the default exit
        // animation.
        super.finish()
        overridePendingTransition(0, android.R.anim.fade_out)
    }
}
