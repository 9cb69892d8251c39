/*
 * Gives a new random uid to stored notes whose uid is shared with another note, as one-off
 * WorkManager work. runCheck reads a flag from SharedHelper on the IO dispatcher, and returns at
 * once if no check is needed. Otherwise it enqueues the worker only when the notes table has rows,
 * then marks the check done in either case. doWork loops over the notes from the DAO and rewrites
 * the uid of each note for which the same-uid lookup returns a match.
 */
package zennetro.securenotepad.utils

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.helpers.SharedHelper
import java.util.UUID
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CheckUIDSWorker(context: Context, params: WorkerParameters): Worker(context, params) {

    companion object {
        private const val CHECK_WORKER = "CHECK_SAME_UID_WORKER"

        fun runCheck(context: Context) {
            // The coroutine runs on Main, and the preference and database reads are moved to IO
            // with withContext.
            GlobalScope.launch(Dispatchers.Main) {
                val isCheckNeeded = withContext(Dispatchers.IO) {
                    SharedHelper.isCheckUIDSNeeded(context)
                }

                if (!isCheckNeeded) {
                    return@launch
                }

                log("Running check")
                val isDbHasData = withContext(Dispatchers.IO) {
                    AppClass.db.notesDao().getNumberOfDataInTable() > 0
                }

                if (isDbHasData) {
                    val request = OneTimeWorkRequest.from(CheckUIDSWorker::class.java)

                    // REPLACE cancels any pending or running work with this unique name before
                    // queuing the new request.
                    WorkManager.getInstance(context)
                        .beginUniqueWork(CHECK_WORKER, ExistingWorkPolicy.REPLACE, request).enqueue()
                }

                // The flag is set once the work is queued, not when doWork finishes, and is also
                // set when the table was empty.
                SharedHelper.setCheckUIDSDone(context)
            }
        }
    }

    override fun doWork(): Result {
        val listNotes = AppClass.db.notesDao().getAllNotesForUID()

        for (model in listNotes.orEmpty()) {
            val checkExist = AppClass.db.notesDao().getNoteWithSameUID(model.uid, model._id!!)
            if (checkExist != null) {
                // The new uid is the absolute value of the low 64 bits of a random UUID.
                AppClass.db.notesDao().setUidToNote(model._id, abs(UUID.randomUUID().leastSignificantBits))
            }
        }

        // Success is reported no matter how many notes were changed.
        return Result.success()
    }

}
