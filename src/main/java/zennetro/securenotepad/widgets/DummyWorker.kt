/*
 * Enqueues one-time WorkManager requests under two unique names, one for list and one for draw,
 * each with an initial delay of 5000 days, so they stay pending. The worker itself does nothing
 * and reports success. Each schedule and cancel pair acts on the same name.
 */
package zennetro.securenotepad.widgets

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

class DummyWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // Returns success at once without doing any work; with the 5000-day delay it is not
        // expected to run.
        return Result.success()
    }

    companion object {

        private const val dummyWorkerListUniqueName = "DUMMY_LIST_FUTURE_WORK"
        private const val dummyWorkerDrawUniqueName = "DUMMY_DRAW_FUTURE_WORK"

        fun scheduleForList(context: Context) {
            scheduleImpl(context, dummyWorkerListUniqueName)
        }

        fun scheduleForDraw(context: Context) {
            scheduleImpl(context, dummyWorkerDrawUniqueName)
        }

        fun cancelList(context: Context) {
            cancelImpl(context, dummyWorkerListUniqueName)
        }

        fun cancelDraw(context: Context) {
            cancelImpl(context, dummyWorkerDrawUniqueName)
        }

        /**
         * With the KEEP policy, a repeat call while a request of the same name is still pending
         * leaves that request and its delay as they are, so scheduling twice does not restart the
         * countdown.
         */
        private fun scheduleImpl(context: Context, jobName: String) {
            val request = OneTimeWorkRequest.Builder(DummyWorker::class.java)
                    .setInitialDelay(5000, TimeUnit.DAYS) // infinity
                    .build()

            WorkManager.getInstance(context)
                    .enqueueUniqueWork(
                            jobName,
                            ExistingWorkPolicy.KEEP,
                            request
                    )
        }

        /**
         * Only the request under the given name is cancelled; if nothing is enqueued under it,
         * there is nothing to cancel.
         */
        private fun cancelImpl(context: Context, jobName: String) {
            WorkManager.getInstance(context)
                    .cancelUniqueWork(jobName)
        }
    }

}
