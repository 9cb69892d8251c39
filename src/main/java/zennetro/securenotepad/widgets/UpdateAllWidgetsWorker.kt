/*
 * Runs once in the background, reads every draw and list widget id from the widgets database, and
 * asks DrawWidget and ListWidget to redraw each one. Draw widgets are handled first, then list
 * widgets.
 */
package zennetro.securenotepad.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import zennetro.securenotepad.widgets.draw.DrawWidget
import zennetro.securenotepad.widgets.list.ListWidget

/**
 * Used as one-time worker to update
 * all available widgets:
 * it updates all existing applied widgets by IDs
 * stored in the widgets database
 */
class UpdateAllWidgetsWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    override fun doWork(): Result {
        val context = applicationContext
        val database = WidgetsDatabase.getInstance(applicationContext)
        val drawWidgetsIds = database.getAllDrawWidgetIds()
        val listWidgetsIds = database.getAllListWidgetIds()
        // Each update is wrapped on its own, so an exception for one id is printed and the loop
        // moves on to the next id. List widgets are still updated after any draw failure.
        drawWidgetsIds.forEach { id ->
            try {
                DrawWidget.updateDrawWidget(context, AppWidgetManager.getInstance(context), id)
            } catch(e: Exception) {
                e.printStackTrace()
            }
        }
        listWidgetsIds.forEach { id ->
            try {
                ListWidget.updateListWidget(
                    context,
                    AppWidgetManager.getInstance(context),
                    id
                )
            } catch(e: Exception) {
                e.printStackTrace()
            }
        }
        // Success is reported even when some updates threw, so WorkManager does not retry this
        // work.
        return Result.success()
    }
}
