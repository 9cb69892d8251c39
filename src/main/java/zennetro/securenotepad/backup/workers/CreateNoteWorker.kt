/*
 * Reads a note UID from the work input, loads that note with its images and audio file, and hands
 * them to BackupHelper.createNoteOnDrive. A missing note ends the work as success, so it is not
 * retried. Any exception is printed, posts false to BackupHelper.backupStatus, and asks
 * WorkManager to retry.
 */
package zennetro.securenotepad.backup.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import zennetro.securenotepad.backup.BackupHelper
import zennetro.securenotepad.helpers.ImagesHelper
import zennetro.securenotepad.helpers.VoiceHelper
import zennetro.securenotepad.room.AppDatabase

class CreateNoteWorker(private val context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // If the input has no "WORK_DATA_UID" entry, the UID falls back to -1.
        val uid = inputData.getLong("WORK_DATA_UID", -1)

        val database = AppDatabase.getDatabase(context)
        val imageHelper = ImagesHelper.getInstance(context)

        val voiceHelper = VoiceHelper.getInstance(context)
        val note = database.notesDao().getNoteByUID(uid)
        val notePhotos = imageHelper.getImagesByUID(uid)
        val audioNote = voiceHelper.getFileForNote(uid)

        if (note == null) return Result.success()

        return try {
            BackupHelper.createNoteOnDrive(note, notePhotos, audioNote)
            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            BackupHelper.backupStatus.postValue(false)
            Result.retry()
        }
    }
}
