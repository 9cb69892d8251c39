/*
 * Redraws draw widgets in the background through WorkManager. Callers use updateWidgets for many
 * ids or updateWidget for one; both enqueue a one-time request under the same unique name with
 * APPEND, so each request runs after the ones already queued instead of replacing them. The worker
 * reads whichever id input was supplied and calls DrawWidget.updateDrawWidget for each id.
 * Requests ask to be expedited and fall back to ordinary work when the expedited quota is used up.
 */
package zennetro.securenotepad.widgets.draw.jobs

import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import zennetro.securenotepad.widgets.WidgetsForegroundInfo
import zennetro.securenotepad.widgets.draw.DrawWidget

class UpdateDrawWidgetJob(
    context: Context, workerParameters: WorkerParameters
): Worker(context, workerParameters) {
    companion object {
        private const val TAG = "drawWidgetUpdater"
        private const val extraWidgetId = "extraWidgetId"
        private const val extraWidgetsArray = "extraWidgetsArray"
        fun updateWidgets(context: Context, widgetsIds: IntArray) {
            val instance = WorkManager.getInstance(context)
            instance.enqueueUniqueWork(
                TAG, ExistingWorkPolicy.APPEND,
                OneTimeWorkRequestBuilder<UpdateDrawWidgetJob>()
                    .setInputData(
                        Data.Builder().putIntArray(
                            extraWidgetsArray, widgetsIds
                        ).build()
                    ).setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .build()
            )
        }

        fun updateWidget(context: Context, widgetId: Int) {
            val instance = WorkManager.getInstance(context)
            instance.enqueueUniqueWork(
                TAG, ExistingWorkPolicy.APPEND,
                OneTimeWorkRequestBuilder<UpdateDrawWidgetJob>()
                    .setInputData(
                        Data.Builder().putInt(
                            extraWidgetId, widgetId
                        ).build()
                    ).setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .build()
            )
        }
    }

    /**
     * WorkManager asks for this notification info when it runs the request as expedited work on
     * older Android versions.
     */
    override fun getForegroundInfo(): ForegroundInfo {
        return WidgetsForegroundInfo.getDrawWidgetForegroundInfo(applicationContext)
    }

    override fun doWork(): Result {
        // Requests from updateWidgets carry no single id, so this defaults to -1 and the array
        // branch below is taken.
        val widgetId = inputData.getInt(extraWidgetId, -1)
        val widgetsIds = inputData.getIntArray(extraWidgetsArray)
        val instance = AppWidgetManager.getInstance(applicationContext)
        try {
            // A single id wins over the array, though neither builder above sets both keys.
            if (widgetId != -1) {
                DrawWidget.updateDrawWidget(applicationContext, instance, widgetId)
            } else if (widgetsIds != null) {
                widgetsIds.forEach {
                    DrawWidget.updateDrawWidget(applicationContext, instance, it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Success is returned even after an exception, so a failed redraw never fails the APPEND
        // chain and later queued updates still run.
        return Result.success()
    }
}
