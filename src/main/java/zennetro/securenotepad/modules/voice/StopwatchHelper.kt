/*
 * Reports elapsed milliseconds since start() to a callback about once a second, on the main
 * thread. start() records the start time and launches a ticking coroutine. stop() cancels that
 * coroutine, and resume() launches a new one against the same start time.
 */
package zennetro.securenotepad.modules.voice

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StopwatchHelper {

    private val job: CompletableJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)

    private var onTick: ((Long) -> Unit)? = null
    private var startTime = 0L
    private var timerJob: Job? = null

    fun setCallback(callback: (Long) -> Unit) {
        onTick = callback
    }

    fun start() {
        startTime = System.currentTimeMillis()
        startTimer()
    }

    fun resume() {
        startTimer()
    }

    fun stop() {
        timerJob?.cancel()
    }

    private fun startTimer() {
        timerJob = scope.launch {
            while (true) {
                // Switching to Main lets the callback touch views. The first tick fires at once,
                // with roughly zero.
                withContext(Dispatchers.Main) {
                    val mSec = System.currentTimeMillis() - startTime
                    onTick?.invoke(mSec)
                }
                delay(1000L)
            }
        }
    }
}
