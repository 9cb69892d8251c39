/*
 * Plays back a recorded voice file whose path comes from the launching intent, with a seek bar, a
 * play/stop toggle, an optional audio visualizer, and either a delete or a share action. The
 * MediaPlayer is prepared asynchronously in onCreate and is stored in mp only once it is ready, so
 * the other handlers reach it through mp?. and do nothing while it is null. While the activity is
 * resumed, a coroutine polls the player every 50 ms and pushes the position to the seek bar on the
 * main thread. onPause and onResume pause and restore playback around that polling, and onDestroy
 * releases the player, with isReleased covering a prepare that completes after that. The companion
 * launch helpers set both extras and the fade-in animation.
 */
package zennetro.securenotepad.modules.voice

import android.Manifest
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.media.MediaPlayer
import android.os.Bundle
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.activity.ColoredActivityImpl
import zennetro.securenotepad.databinding.ActivityVoicePlayBinding
import zennetro.securenotepad.utils.invisible
import zennetro.securenotepad.utils.log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.io.copyTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VoicePlayActivity : ColoredActivityImpl() {
    /**
     * Throws if the extra is absent; both launch helpers set it.
     */
    private val soundPath by lazy { intent.getStringExtra(ARG_SOUND_PATH)!! }
    private var progressJob: Job? = null
    private var mp: MediaPlayer? = null
    /**
     * Set in onDestroy and checked by the prepared listener, the toggle and the polling loop.
     */
    private var isReleased = false
    /**
     * Captured in onPause so that onResume restarts playback only if it was running, not if the
     * user had paused it.
     */
    private var wasPlayingOnPause = false

    lateinit var b: ActivityVoicePlayBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityVoicePlayBinding.inflate(layoutInflater)
        setContentView(b.root)
        b.playVisualizer.setColor(colorScheme.textColor)
        // The player is only stored in mp once it is prepared
        MediaPlayer().apply {
            setDataSource(soundPath)
            setOnPreparedListener {
                // The activity was destroyed during preparation. mp was still null then, so
                // onDestroy could not release this player, and it is released here instead.
                if (isReleased) {
                    it.release()
                    return@setOnPreparedListener
                }
                mp = it
                // Seek bar units are milliseconds, matching currentPosition and seekTo.
                b.playSeekbar.max = it.duration
                it.start()
                if (ContextCompat.checkSelfPermission(this@VoicePlayActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    b.playVisualizer.setAudioSessionId(it.audioSessionId)
                } else {
                    b.playVisualizer.invisible()
                }
                b.playStartStop.setImageResource(R.drawable.ic_stop)
            }
            prepareAsync()
        }
        b.playSeekbar.progressBackgroundTintList = ColorStateList.valueOf(colorScheme.textColor)
        b.playSeekbar.progressTintList = ColorStateList.valueOf(colorScheme.statusBarColor)
        b.playSeekbar.thumbTintList = ColorStateList.valueOf(colorScheme.statusBarColor)
        b.playSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Only user drags seek, so the progress writes from the polling loop do not
                    // feed back into seekTo.
                    mp?.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
        b.playStartStop.setOnClickListener {
            if (isReleased) return@setOnClickListener
            // While mp is null this is false, so a tap before preparation falls to the else branch
            // and only shows the play icon.
            val shouldStart = mp?.isPlaying == false
            if (shouldStart) {
                mp?.start()
                b.playStartStop.setImageResource(R.drawable.ic_stop)
            } else {
                mp?.pause()
                b.playStartStop.setImageResource(R.drawable.ic_play)
            }
        }
        b.playClose.setOnClickListener { finish() }
        // Defaults to true when the extra is missing. Delete and share are exclusive, and the
        // unused button is hidden.
        val showDelete = intent.getBooleanExtra(ARG_SHOW_DELETE, true)
        if (showDelete) {
            b.playDelete.setOnClickListener {
                val src = File(soundPath)
                if (src.exists()) {
                    src.delete()
                }
                // RESULT_OK tells a fragment caller, which started this activity with
                // REQ_DELETE_VOICE, that the recording was removed.
                setResult(Activity.RESULT_OK)
                finish()
            }
            b.playShare.invisible()
        } else {
            b.playDelete.invisible()
            b.playShare.setColorFilter(colorScheme.textColor)
            b.playShare.setOnClickListener {
                // Stays disabled until the copy and the share intent are done, so repeated taps do
                // not start overlapping copies into the same cache file.
                b.playShare.isEnabled = false
                launch(Dispatchers.IO) {
                    val src = File(soundPath)
                    // The cache file has a fixed name and is overwritten on every share.
                    val dst = File(cacheDir, "voice.amr")
                    FileInputStream(src).use { inputStream ->
                        FileOutputStream(dst).use { outputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    }
                    withContext(Dispatchers.Main) {
                        val intent = Intent(Intent.ACTION_SEND)
                        // The copy is exposed as a content URI through the app's FileProvider. The
                        // authority must match the provider configuration, or getUriForFile
                        // throws.
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this@VoicePlayActivity, "zennetro.securenotepad.fileprovider", dst))
                        intent.type = "audio/amr"
                        startActivity(intent)
                        b.playShare.isEnabled = true
                    }
                }
            }
        }
        if (savedInstanceState != null) {
            if (mp?.isPlaying == true) {
                b.playStartStop.setImageResource(R.drawable.ic_play)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (wasPlayingOnPause) {
            mp?.start()
        }
        // Starts a fresh polling job on each resume; onPause cancels the previous one.
        startProgressListening()
    }

    override fun onPause() {
        super.onPause()
        wasPlayingOnPause = mp?.isPlaying == true
        mp?.pause()
        progressJob?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isReleased) {
            isReleased = true
            // Reset drops the data source before release. Nulling mp turns later mp?. calls into
            // no-ops.
            mp?.reset()
            mp?.release()
            mp = null
        }
    }

    private fun startProgressListening() {
        progressJob = launch(Dispatchers.Default) {
            while (true) {
                // This check reads player state off the main thread; only the UI writes switch to
                // Main.
                if (!isReleased && mp?.isPlaying == true) {
                    val progress = mp?.currentPosition ?: 0
                    withContext(Dispatchers.Main) {
                        b.playSeekbar.progress = progress
                        log("progress: $progress, maxMinus100: ${b.playSeekbar.max - 100}")
                        // Close to the end counts as finished
                        if (progress > (b.playSeekbar.max - 150)) {
                            log("track ended")
                            b.playStartStop.setImageResource(R.drawable.ic_play)
                        }
                    }
                }
                // A 50 ms pause between polls gives about 20 seek bar updates per second.
                delay(50)
            }
        }
    }

    override fun finish() {
        super.finish()
        // The fade-out pairs with the fade_in that both launch helpers pass.
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    companion object {
        /**
         * Only the fragment helper uses this request code, and its caller receives the delete
         * result.
         */
        const val REQ_DELETE_VOICE = 999
        private const val ARG_SOUND_PATH = "ARG_SOUND_PATH"
        private const val ARG_SHOW_DELETE = "ARG_SHOW_DELETE"

        /**
         * Starts the activity for a result, with delete shown by default.
         */
        fun launch(fragment: Fragment, soundPath: String, showDelete: Boolean = true) {
            Intent(fragment.requireContext(), VoicePlayActivity::class.java).apply {
                putExtra(ARG_SOUND_PATH, soundPath)
                putExtra(ARG_SHOW_DELETE, showDelete)
            }.also {
                fragment.startActivityForResult(it, REQ_DELETE_VOICE, ActivityOptions.makeCustomAnimation(fragment.requireContext(), android.R.anim.fade_in, 0).toBundle())
            }
        }

        /**
         * Uses a plain startActivity with no result, so delete is off by default here.
         */
        fun launch(context: Context, soundPath: String, showDelete: Boolean = false) {
            Intent(context, VoicePlayActivity::class.java).apply {
                putExtra(ARG_SOUND_PATH, soundPath)
                putExtra(ARG_SHOW_DELETE, showDelete)
            }.also {
                context.startActivity(it, ActivityOptions.makeCustomAnimation(context, android.R.anim.fade_in, 0).toBundle())
            }
        }
    }
}
