package zennetro.securenotepad.widgets

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.widgets.draw.jobs.UpdateDrawWidgetJob
import zennetro.securenotepad.widgets.list.jobs.UpdateListWidgetJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object WidgetUpdater {

    /**
     * Updates particular widget depending on type and even id.
     *
     * [noteId] - id of updating note
     * [type] - [WidgetType.LIST] or [WidgetType.DRAW] type to know which kind of
     * widgets to choose and update!
     */
    fun updateWidgetByNoteId(context: Context?, noteId: Int, type: WidgetType): Job {
        // Database reads run on Dispatchers.Default, off the main thread. The returned Job lets
        // the caller cancel or wait for the work.
        return MainScope().launch(Dispatchers.Default) {
            // A null context ends the job without updating anything.
            context ?: return@launch
            // The application context is used so the coroutine does not hold on to an Activity.
            val appContext = context.applicationContext
            val database = WidgetsDatabase.getInstance(appContext)
            // Any type other than DRAW is handled as a list widget.
            if (type == WidgetType.DRAW) {
                // One note can be shown by several draw widgets, and each one is updated.
                val drawWidgetsIds = database.getDrawWidgetWidgetIds(noteId)
                drawWidgetsIds.forEach { appWidgetId ->
                    launchUpdateForDrawWidget(appContext, appWidgetId)
                }
            } else {
                // note id is unique so there can be max. 1 result
                val listWidgetId = database.getListWidgetWidgetId(noteId) ?: return@launch
                launchUpdateForListWidget(appContext, listWidgetId)
            }
        }
    }

    internal fun launchUpdateForDrawWidget(context: Context, widgetId: Int) {
        log("scheduling widget update")
        UpdateDrawWidgetJob.updateWidget(context, widgetId)
    }

    internal fun launchUpdateForListWidget(context: Context, widgetId: Int) {
        log("scheduling list widget update")
        UpdateListWidgetJob.updateWidget(context, widgetId)
    }

    /**
     * Updates all existing widgets based on
     * Id's in widgets database
     */
    fun updateAllWidgets(context: Context) {
        // This is a plain enqueue, not unique work, so each call queues another full update run.
        WorkManager.getInstance(context)
            .enqueue(OneTimeWorkRequest.Builder(UpdateAllWidgetsWorker::class.java).build())
    }

    /**
     * Updates only existing
     * list widgets indicated by [widgetsIds]
     */
    fun updateAllListWidgets(context: Context, widgetsIds: IntArray) {
        UpdateListWidgetJob.updateWidgets(context, widgetsIds)
    }

    /**
     * Updates only existing
     * draw widgets indicated by [widgetsIds]
     */
    fun updateAllDrawWidgets(context: Context, widgetsIds: IntArray) {
        UpdateDrawWidgetJob.updateWidgets(context, widgetsIds)
    }

    enum class WidgetType {
        LIST,
        DRAW,
    }
}
