/*
 * Loads the note named by the input UID together with its images and audio file and passes them to
 * BackupHelper.updateNoteOnDrive. Unlike CreateNoteWorker, it takes the image and voice helpers
 * from AppClass rather than calling getInstance. On failure it calls BackupHelper.postStopped
 * before asking for a retry.
 */
package zennetro.securenotepad.backup.workers

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.backup.BackupHelper
import zennetro.securenotepad.notification.NotifyHelper
import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.utils.log

class UpdateNoteWorker(private val context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val uid = inputData.getLong("WORK_DATA_UID", -1L)

        val database = AppDatabase.getDatabase(context)
        val note = database.notesDao().getNoteByUID(uid)
        val noteImages = AppClass.imageHelper.getImagesByUID(uid)

        log("update images size: ${noteImages.size}")
        val noteAudio = AppClass.voiceHelper.getFileForNote(uid)

        // A note that no longer exists ends as success, so WorkManager does not keep retrying an
        // update with nothing to send.
        if (note == null) {
            Log.e(this.javaClass.simpleName, "note is NULL")
            return Result.success()
        }

        try {
            BackupHelper.updateNoteOnDrive(note, noteImages, noteAudio)
        } catch (e: Exception) {
            e.printStackTrace()
            BackupHelper.postStopped()
            return Result.retry()
        }

        return Result.success()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        return ForegroundInfo(
            1577,
            NotifyHelper.getBackgroundWorkNotification(context)
        )
    }
}
