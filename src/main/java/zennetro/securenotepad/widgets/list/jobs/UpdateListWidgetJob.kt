/*
 * Redraws list widgets in the background through WorkManager. Both enqueue functions share one
 * unique work name with APPEND, so redraw requests run one after another in arrival order instead
 * of overlapping. A request carries either one widget id or an array of ids. doWork redraws each
 * through ListWidget.updateListWidget, and for a single id also asks the host to reload the rows.
 */
package zennetro.securenotepad.widgets.list.jobs

import android.appwidget.AppWidgetManager
import android.content.Context

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import zennetro.securenotepad.R
import zennetro.securenotepad.widgets.WidgetsForegroundInfo
import zennetro.securenotepad.widgets.list.ListWidget

class UpdateListWidgetJob(
    context: Context, workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        // -1 means no single id was sent; each request built by the companion sets exactly one of
        // the two keys.
        val widgetId = inputData.getInt(extraWidgetId, -1)
        val widgetsArray = inputData.getIntArray(extraWidgetsArray)
        val appWidgetManager = AppWidgetManager.getInstance(applicationContext)
        if (widgetId != -1) {
            try {
                ListWidget.updateListWidget(applicationContext, appWidgetManager, widgetId)
                // Only the single-id path forces the collection rows to reload; the array path
                // only calls updateListWidget.
                appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.listWidgetListView)
            } catch (e: Exception) { e.printStackTrace() }
        } else if (widgetsArray != null) {
            widgetsArray.forEach { appWidgetId ->
                try {
                    ListWidget.updateListWidget(applicationContext, appWidgetManager, appWidgetId)
                } catch (e: Exception) { e.printStackTrace() }
            }
        }

        // Returns success even after caught exceptions, so requests appended behind this one in
        // the chain are never failed by it.
        return Result.success()
    }

    /**
     * Required for expedited work on older Android versions, where it runs in the foreground.
     */
    override fun getForegroundInfo(): ForegroundInfo =
        WidgetsForegroundInfo.getListWidgetForegroundInfo(applicationContext)

    companion object {
        // Unique work name shared by both enqueue functions. Giving one of them a different name
        // would let their requests run in parallel.
        private const val TAG = "listWidgetUpdater"
        private const val extraWidgetsArray = "extraWidgetsArray"
        private const val extraWidgetId = "extraWidgetId"

        fun updateWidgets(context: Context, widgetsIds: IntArray) {
            WorkManager.getInstance(context).run {
               val data = Data.Builder().putIntArray(extraWidgetsArray, widgetsIds).build()
               // APPEND queues this request after any pending or running work of the same name
               // rather than replacing it, so no requested widget is skipped.
               this.enqueueUniqueWork(
                   TAG, ExistingWorkPolicy.APPEND,
                   OneTimeWorkRequest.Builder(UpdateListWidgetJob::class.java)
                       .setInputData(data)
                       .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                       .build()
               )
           }
        }

        fun updateWidget(context: Context, widgetId: Int) {
            WorkManager.getInstance(context).run {
                val data = Data.Builder().putInt(extraWidgetId, widgetId).build()
                this.enqueueUniqueWork(
                    TAG, ExistingWorkPolicy.APPEND,
                    OneTimeWorkRequest.Builder(UpdateListWidgetJob::class.java)
                        .setInputData(data)
                        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                        .build(),
                )
            }
        }
    }
}
