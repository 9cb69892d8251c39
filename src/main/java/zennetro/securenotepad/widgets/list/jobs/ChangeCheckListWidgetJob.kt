/*
 * Flips the checked state of one item in a checklist note in the background, then tells the widget
 * to reload. enqueueWork packs the note id, item position and widget id into the work input.
 * doWork reads and decrypts the note, parses its JSON items, toggles the item at that position,
 * writes the re-encrypted note back and notifies the widget's list view. Every path returns
 * success, so failures are only printed and never retried.
 */
package zennetro.securenotepad.widgets.list.jobs

import android.appwidget.AppWidgetManager
import android.content.Context

import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import zennetro.securenotepad.R
import zennetro.securenotepad.notes.list.ListModel
import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.utils.decrypt
import zennetro.securenotepad.utils.encrypt
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.widgets.WidgetsForegroundInfo

class ChangeCheckListWidgetJob(
    context: Context, workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        // Both keys must be present; a -1 for either skips all work and still reports success.
        val listWidgetPos = inputData.getInt("argPositionInList", -1)
        val listWidgetNoteId = inputData.getInt("argNoteId", -1)
        log("listWidgetPos = $listWidgetPos")
        log("listWidgetNoteId = $listWidgetNoteId")
        if (listWidgetPos != -1 && listWidgetNoteId != -1) {
            val db = AppDatabase.getDatabase(applicationContext)
            // Two taps run as two workers at once; one at a time reads, flips and writes the note,
            // so neither write drops the other's change.
            synchronized(ChangeCheckListWidgetJob::class.java) {
                try {
                    val encryptedNote = db.notesDao().getNoteByIdSync(listWidgetNoteId)
                    val note = encryptedNote?.decrypt()
                    // When no stored note matches the id, the job ends as a success with nothing
                    // written.
                    if (note == null) return Result.success()
                    val gson = Gson()
                    val typeToken = object : TypeToken<List<ListModel>>() {}
                    val listItems: List<ListModel> = gson.fromJson(note.text, typeToken.type)
                    // The position indexes the list as stored now, the same index the widget row
                    // put in its fill-in extra. For example, position 2 in a list of 5 flips the
                    // third item. An index past the end throws, is caught below, and leaves the
                    // note unchanged.
                    listItems.toMutableList().apply {
                        this[listWidgetPos].let {
                            it.isChecked = !it.isChecked
                            this[listWidgetPos] = it
                        }
                    }.let {
                        note.text = gson.toJson(it)
                    }
                    // Saved only after the whole list is re-serialized, so the note text is
                    // replaced in a single write.
                    db.notesDao().addNote(note.encrypt())
                    // The widget id falls back to 0 when absent. The notify makes the list factory
                    // rerun onDataSetChanged and redraw the toggled row.
                    inputData.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0).let {
                        log("${this::class.java.simpleName}_widgetId = $it")
                        AppWidgetManager.getInstance(applicationContext).notifyAppWidgetViewDataChanged(it, R.id.listWidgetListView)
                    }
                } catch (e: Exception) { e.printStackTrace() }
            }
            return Result.success()
        }
        return Result.success()
    }

    /**
     * Expedited work on older Android versions runs as a foreground service and needs this info to
     * start.
     */
    override fun getForegroundInfo(): ForegroundInfo =
        WidgetsForegroundInfo.getListUpdateForegroundInfo(applicationContext)

    companion object {
        // Expedited so a tap shows quickly; if the app's expedited quota is spent it runs as
        // ordinary work instead. The work is not unique, so rapid taps each get their own worker,
        // which is why doWork serializes on the class lock.
        fun enqueueWork(context: Context, noteId: Int, position: Int, widgetId: Int) {
            WorkManager.getInstance(context).run {
                val data = Data.Builder()
                    .putInt("argPositionInList", position)
                    .putInt("argNoteId", noteId)
                    .putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                    .build()
                this.enqueue(
                    OneTimeWorkRequest.Builder(ChangeCheckListWidgetJob::class.java)
                        .setInputData(data)
                        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                        .build()
                )
            }
        }
    }
}
