/*
 * Keeps home-screen list widgets in step with the note each one is bound to. updateListWidget
 * looks up the widget's note id in WidgetsDatabase, loads and decrypts the note from AppDatabase,
 * and builds RemoteViews whose list is filled by ListRemoteViewService. The colors come from the
 * note's color scheme, and a title opens the note in ShowEditActivity. Taps on list items come
 * back to onReceive as Action_Update_List broadcasts, and onReceive hands them to
 * ChangeCheckListWidgetJob. The provider callbacks keep the widget-to-note rows in WidgetsDatabase
 * current and start or cancel DummyWorker as the first widget is added or the last is removed.
 */
package zennetro.securenotepad.widgets.list

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.TaskStackBuilder
import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.repository.InjectPrefs
import zennetro.securenotepad.colorinjectors.repository.scheme.ColorSchemeRepository
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.main.MainActivity
import zennetro.securenotepad.notes.ShowEditActivity
import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.utils.decrypt
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.widgets.DummyWorker
import zennetro.securenotepad.widgets.WidgetUpdater
import zennetro.securenotepad.widgets.WidgetsDatabase
import zennetro.securenotepad.widgets.list.factory.ListRemoteViewService
import zennetro.securenotepad.widgets.list.jobs.ChangeCheckListWidgetJob

class ListWidget : AppWidgetProvider() {
    companion object {
        const val argWidgetListNoteId = "argWidgetListItems"
        const val argWidgetNoteTextColor = "argWidgetNoteColor"
        const val argNoteId = "argNoteId"
        /**
         * This value is not set in this file. onReceive reads it and falls back to -1 when it is
         * missing.
         */
        const val argPositionInList = "argPositionInList"
        const val Action_Update_List = "ACTION_UPDATE_LIST"
        /**
         * Nothing is drawn when the widget has no bound note id. A bound note that no longer
         * exists gets a blank placeholder instead.
         */
        fun updateListWidget(
            context: Context, appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            val db = WidgetsDatabase.getInstance(context)
            val noteId = db.getListWidgetNoteId(appWidgetId)
            if (noteId != null) {
                val note = AppDatabase.getDatabase(context).let {
                    // The note is read synchronously, so the caller must not be on the main
                    // thread.
                    it.notesDao().getNoteByIdSync(noteId)
                }
                if (note != null) {
                    val colors =  ColorSchemeRepository.getColorSchemeOrDefault(context, note.noteColor)
                    val decrypted = note.decrypt()
                    val adapter = Intent(context, ListRemoteViewService::class.java)
                    adapter.putExtra(argWidgetListNoteId, decrypted._id)
                    adapter.putExtra(argWidgetNoteTextColor, colors.textColor)
                    // Intent equality ignores extras, so the intent's own URI is copied into its
                    // data. Widgets bound to different notes then get separate adapters instead of
                    // sharing one.
                    adapter.data = Uri.parse(adapter.toUri(Intent.URI_INTENT_SCHEME))
                    val views = RemoteViews(context.packageName, R.layout.list_widget)
                    views.setRemoteAdapter(R.id.listWidgetListView, adapter)
                    views.setInt(R.id.listWidgetContainer, "setBackgroundColor", colors.backgroundColor)
                    // The title is hidden only when disable-title is on and date-as-title is off.
                    // With both options on, the title still shows.
                    if (SharedHelper.isDisableTitleEnabled(context) && !SharedHelper.isDateAsTitleEnabled(context)) {
                        views.setViewVisibility(R.id.listWidgetTitle, View.GONE)
                    } else {
                        views.setInt(R.id.listWidgetTitle, "setBackgroundColor", colors.statusBarColor)
                        views.setTextViewText(R.id.listWidgetTitle, decrypted.title)
                        val listIntent = ShowEditActivity.getIntent(context, note.type!!,
                            note._id!!, note.color)
                        // The back stack is MainActivity and then the editor, so Back from the
                        // note returns to the app. Using the note id as the request code keeps one
                        // PendingIntent per note. CANCEL_CURRENT replaces any older one, and
                        // Android S and later require the IMMUTABLE flag.
                        val pending = TaskStackBuilder.create(context)
                            .addNextIntentWithParentStack(Intent(context, MainActivity::class.java))
                            .addNextIntent(listIntent)
                            .getPendingIntent(note._id!!, if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                 PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                            } else PendingIntent.FLAG_CANCEL_CURRENT)
                        views.setOnClickPendingIntent(R.id.listWidgetTitle, pending)
                    }
                    val updateIntent = Intent(context, ListWidget::class.java)
                    updateIntent.action = Action_Update_List
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    updateIntent.putExtra(argNoteId, noteId)
                    // The URI data, which carries the widget id and note id, makes each widget's
                    // template distinct even though every widget uses request code 0 below.
                    updateIntent.data = Uri.parse(updateIntent.toUri(Intent.URI_INTENT_SCHEME))
                    // Template must stay mutable so list items can fill in their position
                    val updateFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                    // UPDATE_CURRENT refreshes the extras of an existing matching template rather
                    // than keeping stale ones.
                    val pendingIntentTemplate = PendingIntent.getBroadcast(
                        context, 0, updateIntent, updateFlag)
                    views.setPendingIntentTemplate(R.id.listWidgetListView, pendingIntentTemplate)
                    appWidgetManager.updateAppWidget(appWidgetId, views)
                } else {
                    // The placeholder uses the saved color scheme's background and hides both the
                    // title and the list, so a widget whose note was deleted shows an empty
                    // colored box.
                    val color = InjectPrefs.getSavedColor(context)
                    val bg = ColorSchemeRepository.getColorSchemeFrom(color).backgroundColor
                    val views = RemoteViews(context.packageName, R.layout.list_widget)
                    views.setViewVisibility(R.id.listWidgetTitle, View.INVISIBLE)
                    views.setViewVisibility(R.id.listWidgetListView, View.INVISIBLE)
                    views.setInt(R.id.listWidgetContainer, "setBackgroundColor", bg)
                    appWidgetManager.updateAppWidget(appWidgetId, views)
                }
            }
        }
    }

    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        log("WIDGET onUpdate")
        // Redrawing is delegated to WidgetUpdater with the ids the system passed in.
        WidgetUpdater.updateAllListWidgets(context, appWidgetIds)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Only this provider's own action is turned into a job, and missing extras become -1 or
        // INVALID_APPWIDGET_ID. The super call still runs for every intent, so standard widget
        // broadcasts still reach onUpdate, onDeleted and the other callbacks.
        if (intent?.action == Action_Update_List && context != null) {
            ChangeCheckListWidgetJob.enqueueWork(context,
                intent.getIntExtra(argNoteId, -1),
                intent.getIntExtra(argPositionInList, -1),
                intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            )
        }
        super.onReceive(context, intent)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        // onEnabled fires when the first list widget is placed, and onDisabled cancels the worker
        // when the last one is removed.
        DummyWorker.scheduleForList(context)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        DummyWorker.cancelList(context)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        val db = WidgetsDatabase.getInstance(context)
        // Each removed widget's binding row is deleted so that lookups do not find stale note ids.
        appWidgetIds.forEach {
            db.deleteListWidget(it)
        }
    }

    override fun onRestored(
        context: Context?,
        oldWidgetIds: IntArray?,
        newWidgetIds: IntArray?
    ) {
        context ?: return
        log("WIDGET onRestored")
        val db = WidgetsDatabase.getInstance(context)
        // Bindings are remapped from the old ids to the new ids before redrawing, so
        // updateListWidget can find each restored widget's note under its new id.
        db.updateListWidgetIds(oldWidgetIds, newWidgetIds)
        if (newWidgetIds != null) {
            WidgetUpdater.updateAllListWidgets(context, newWidgetIds)
        }
    }
}
