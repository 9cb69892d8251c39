/*
 * Shows a drawing note as a home-screen widget image. The system callbacks pass redraws to
 * WidgetUpdater, keep the widget-to-note mapping in WidgetsDatabase in step with restored and
 * deleted widget ids, and start or cancel DummyWorker when the first draw widget appears or the
 * last one goes. updateDrawWidget reads the mapped note from AppDatabase, decodes its text into a
 * bitmap, tints the container from the note's color scheme and attaches a click that opens the
 * note. If the mapped note no longer exists, it shows a cross mark instead.
 */
package zennetro.securenotepad.widgets.draw

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.TaskStackBuilder

import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.repository.scheme.ColorSchemeRepository
import zennetro.securenotepad.helpers.ImagesHelper
import zennetro.securenotepad.main.MainActivity
import zennetro.securenotepad.notes.ShowEditActivity
import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.widgets.DummyWorker
import zennetro.securenotepad.widgets.WidgetUpdater
import zennetro.securenotepad.widgets.WidgetsDatabase

class DrawWidget : AppWidgetProvider() {

    /**
     * Redraws every id the system passes in one call to WidgetUpdater rather than handling the ids
     * one by one here.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        log("WIDGET onUpdate")
        WidgetUpdater.updateAllDrawWidgets(context, appWidgetIds)
    }

    /**
     * A null context ends the call with nothing done. After a restore the widget ids change, so
     * the stored mappings move from the old ids to the new ones before the redraw, which looks
     * notes up by the new id.
     */
    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        if (context == null) return

        log("WIDGET onRestored")
        WidgetsDatabase.getInstance(context).updateDrawWidgetIds(oldWidgetIds, newWidgetIds)

        if (newWidgetIds != null) {
            WidgetUpdater.updateAllDrawWidgets(context, newWidgetIds)
        }
    }

    /**
     * Drops the mapping of each removed widget, so the database holds entries only for placed
     * widgets.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        val db = WidgetsDatabase.getInstance(context)
        appWidgetIds.iterator().forEach {
            db.deleteDrawWidget(it)
        }
    }

    /**
     * Runs when the first draw widget is placed and schedules the worker used for draw widgets.
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        DummyWorker.scheduleForDraw(context)
    }

    /**
     * Runs once the last draw widget is removed and cancels the schedule set up in onEnabled.
     */
    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        DummyWorker.cancelDraw(context)
    }


    companion object {

        @SuppressLint("UnspecifiedImmutableFlag")
        fun updateDrawWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val mappedNoteId = WidgetsDatabase.getInstance(context).getDrawWidgetNoteId(appWidgetId)

            if (mappedNoteId != null) {
                val note = AppDatabase.getDatabase(context)
                    .notesDao().getNoteByIdSync(mappedNoteId)

                if (note != null) {

                    // Init design
                    val colorScheme = ColorSchemeRepository.getColorSchemeOrDefault(context, note.noteColor)
                    val backgroundColor = colorScheme.backgroundColor
                    val bitmap = ImagesHelper.getInstance(context).decodeBitmap(note.text, 2)

                    // Init widget
                    val views = RemoteViews(context.packageName, R.layout.draw_widget)
                    views.setInt(R.id.drawWidgetContainer, "setBackgroundColor", backgroundColor)
                    views.setImageViewBitmap(R.id.drawWidgetImageView, bitmap)

                    // Hides the loading text so only the image shows.
                    views.setViewVisibility(R.id.drawWidgetLoadingText, View.INVISIBLE)

                    val noteId = note._id!!
                    log("updateWidget noteId: $noteId")

                    // Init intent
                    val intent = Intent(context, MainActivity::class.java)
                    // MainActivity sits under ShowEditActivity in the stack, so Back from the note
                    // lands on the main list. Using appWidgetId as the request code keeps each
                    // widget's PendingIntent separate, and FLAG_CANCEL_CURRENT replaces an older
                    // one with the same code so that a tap opens the current note. From Android 12
                    // (S) a mutability flag is required, so FLAG_IMMUTABLE is added there.
                    val pendingIntent = TaskStackBuilder.create(context)
                        .addNextIntentWithParentStack(intent)
                        .addNextIntent(ShowEditActivity.getIntent(context, note.type!!, note._id!!, note.color))
                        .getPendingIntent(
                            appWidgetId,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                            else
                                PendingIntent.FLAG_CANCEL_CURRENT
                        )
                    views.setOnClickPendingIntent(R.id.drawWidgetContainer, pendingIntent)

                    // Update finally
                    appWidgetManager.updateAppWidget(appWidgetId, views)
                } else {
                    // The mapping points to a note that no longer exists, so the default scheme is
                    // used because there is no note color.
                    val colorScheme = ColorSchemeRepository.getColorSchemeOrDefault(context, null)
                    val backgroundColor = colorScheme.backgroundColor

                    // Init widget
                    val views = RemoteViews(context.packageName, R.layout.draw_widget)
                    views.setInt(R.id.drawWidgetContainer, "setBackgroundColor", backgroundColor)

                    views.setTextColor(R.id.drawWidgetLoadingText, colorScheme.textColor)
                    // Hides the image and shows a cross in the loading text to mark the missing
                    // note.
                    views.setViewVisibility(R.id.drawWidgetImageView, View.INVISIBLE)
                    views.setViewVisibility(R.id.drawWidgetLoadingText, View.VISIBLE)
                    views.setTextViewText(R.id.drawWidgetLoadingText, "❌")

                    // Update finally
                    appWidgetManager.updateAppWidget(appWidgetId, views)
                }
            }
        }
    }
}
