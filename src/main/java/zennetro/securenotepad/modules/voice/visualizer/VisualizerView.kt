package zennetro.securenotepad.modules.voice.visualizer

import android.content.Context
import android.media.audiofx.Visualizer
import android.util.AttributeSet

/**
 * Live waveform of a playing audio session, drawn by VoiceVisualizerView. Needs RECORD_AUDIO.
 */
class VisualizerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : VoiceVisualizerView(context, attrs, defStyleAttr) {

    private var visualizer: Visualizer? = null

    fun setAudioSessionId(audioSessionId: Int) {
        visualizer?.release()
        visualizer = Visualizer(audioSessionId).apply {
            // The largest capture size the device offers (none known keeps the default).
            Visualizer.getCaptureSizeRange()?.let { captureSize = it[1] }
            setDataCaptureListener(object : Visualizer.OnDataCaptureListener {
                // Waveform bytes are unsigned with 128 as silence; shift them to signed amplitudes.
                override fun onWaveFormDataCapture(v: Visualizer?, waveform: ByteArray?, samplingRate: Int) =
                    updateVisualizer(waveform?.map { ((it.toInt() and 0xFF) - 128).toByte() }?.toByteArray())

                override fun onFftDataCapture(v: Visualizer?, fft: ByteArray?, samplingRate: Int) {}
            }, Visualizer.getMaxCaptureRate() / 2, true, false)
            enabled = true
        }
    }

    override fun onDetachedFromWindow() {
        visualizer?.release()
        visualizer = null
        super.onDetachedFromWindow()
    }
}
