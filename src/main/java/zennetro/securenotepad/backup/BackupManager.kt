/*
 * Queues Google Drive backup work through WorkManager and does so only while a Google account is
 * signed in. init reads the last signed-in account, builds an OAuth2 credential for the Drive
 * app-data scope, hooks the auth error callbacks and initializes BackupHelper. Initial backup and
 * note create, update and delete requests first cancel any running change check, then join the
 * unique "BACKUP_WORK" chain. A change check starts only when no backup work is enqueued or
 * running. The state shared across methods is isAuth, checkJob, lastCheckLaunch and stopAnyWork.
 */
package zennetro.securenotepad.backup

import android.app.Application
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential

import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.backup.workers.CheckChangesWorker
import zennetro.securenotepad.backup.workers.CreateNoteWorker
import zennetro.securenotepad.backup.workers.DeleteWorker
import zennetro.securenotepad.backup.workers.DisconnectWorker
import zennetro.securenotepad.backup.workers.InitialBackupWorker
import zennetro.securenotepad.backup.workers.UpdateNoteWorker
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.helpers.network.NetworkHelper
import zennetro.securenotepad.utils.log

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class BackupManager constructor(private val app: Application) {

    private val workManager = WorkManager.getInstance(app)
    private val worksConstraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

    /**
     * SupervisorJob keeps a failed check coroutine from cancelling the scope, so later launches
     * from it still run.
     */
    private val checkJobScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Only init and signOut set this, and every scheduling method except disconnectAccount returns
     * early while it is false.
     */
    private var isAuth = false

    init {
        // Runs with isFirst false, so building the manager never queues an initial backup. isAuth
        // is set later on a background coroutine, so requests made before it runs are dropped.
        init()
    }

    val statusData: LiveData<Boolean>
        get() = BackupHelper.backupStatus

    fun signOut() {
        isAuth = false
        BackupHelper.logOut()
    }

    /**
     * Returns the launched Job, and the sign-in lookup and BackupHelper setup run on the Default
     * dispatcher.
     */
    fun init(isFirst: Boolean = false) = MainScope().launch(Dispatchers.Default) {
        val gsa = GoogleSignIn.getLastSignedInAccount(app)
        isAuth = gsa != null

        if(isAuth) {
            val credential = GoogleAccountCredential
                .usingOAuth2(
                    app,
                    setOf("https://www.googleapis.com/auth/drive.appdata")
                )

            credential.selectedAccount = gsa?.account

            BackupHelper.onAuthError = {
                MainScope().launch(Dispatchers.Default) {
                    app.startActivity(Intent(app, LoginActivity::class.java).apply {
                        putExtra("REWOKE_ACCESS", true)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        // Started from the application context, outside of any activity task
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    })
                }
            }
            // Runs on Main and passes the callback's argument to LoginActivity.launchForRewoke.
            BackupHelper.onAuthExpiredError = {
                MainScope().launch(Dispatchers.Main) {
                    log("onAuthExpiredError called")
                    LoginActivity.launchForRewoke(app, it)
                }
            }
            BackupHelper.init(
                credential,
                SharedHelper.isDeleteNotInDriveEnabled(app)
            ) {
                // Runs as BackupHelper.init's completion lambda, so the initial backup is queued
                // only after setup finishes.
                if(isFirst) {
                    makeInitialBackup()
                }
            }
        }
    }

    fun makeInitialBackup() {
        if(!isAuth)
            return

        // Stops any running check coroutine and restarts its 7-second throttle from now.
        cancelCheck()
        // With linear backoff the retry delays grow by 10 s each attempt (10, 20, 30 s). If the
        // expedited quota is used up, the work runs as normal work.
        val workRequest = OneTimeWorkRequestBuilder<InitialBackupWorker>()
            .setConstraints(worksConstraints)
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                10, TimeUnit.SECONDS
            )
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .build()

        // Every note change joins the one "BACKUP_WORK" chain with APPEND_OR_REPLACE, so writes
        // run one at a time in the order they were queued; after a failed or cancelled entry the
        // next one starts a new chain.
        workManager.beginUniqueWork("BACKUP_WORK", ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest)
            .enqueue()
    }

    /**
     * Same as makeInitialBackup but without expedited mode. It returns the request's WorkInfo
     * LiveData so callers can watch progress, or null when no account is signed in.
     */
    fun makeInitialBackupSync(): LiveData<WorkInfo>? {
        if(!isAuth)
            return null

        cancelCheck()
        val workRequest = OneTimeWorkRequestBuilder<InitialBackupWorker>()
            .setConstraints(worksConstraints)
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                10, TimeUnit.SECONDS
            )
            .build()
        val id = workRequest.id

        workManager.beginUniqueWork("BACKUP_WORK", ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest)
            .enqueue()

        return workManager.getWorkInfoByIdLiveData(id)
    }

    fun createNote(uid: Long) {
        if(!isAuth)
            return

        // The note id travels under "WORK_DATA_UID", and retries back off in 3-minute linear
        // steps.
        val workRequest = OneTimeWorkRequestBuilder<CreateNoteWorker>()
            .setInputData(Data.Builder().put("WORK_DATA_UID", uid).build())
            .setConstraints(worksConstraints)
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                3, TimeUnit.MINUTES
            )
            .build()

        cancelCheck()
        workManager.beginUniqueWork("BACKUP_WORK", ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest)
            .enqueue()
    }

    fun updateNote(uid: Long) {
        if(!isAuth)
            return

        val workRequest = OneTimeWorkRequestBuilder<UpdateNoteWorker>()
            .setInputData(Data.Builder().put("WORK_DATA_UID", uid).build())
            .setConstraints(worksConstraints)
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                20, TimeUnit.SECONDS
            )
            .build()

        cancelCheck()
        workManager.beginUniqueWork("BACKUP_WORK", ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest)
            .enqueue()
    }

    private fun checkChanges() {
        if(!isAuth)
            return

        // LiveData.value is null until something has observed it, and the ?: false then treats the
        // chain as idle.
        val isWorkersActive = (workManager.getWorkInfosForUniqueWorkLiveData("BACKUP_WORK")
            .value?.any { it.state == WorkInfo.State.ENQUEUED || it.state == WorkInfo.State.RUNNING }
            ?: false)

        if(!isWorkersActive) {
            val work = OneTimeWorkRequestBuilder<CheckChangesWorker>()
                .setConstraints(worksConstraints)
                .build()
            // KEEP leaves an already pending "SYNC_WORK" check in place instead of queueing a
            // second one.
            workManager.beginUniqueWork("SYNC_WORK", ExistingWorkPolicy.KEEP, work)
                .enqueue()
            workManager.getWorkInfoByIdLiveData(work.id).observeForever {
                it ?: return@observeForever
                log("CHECK WORKER STATUS: ${it.state}")
            }
        }
    }

    private var checkJob: Job? = null
    private var lastCheckLaunch = 0L

    fun launchCheckChangesCoroutine() = checkJobScope.launch(Dispatchers.IO) {
        if(!isAuth)
            return@launch

        // get() blocks this IO coroutine until WorkManager answers.
        val isWorkersActive = (workManager.getWorkInfosForUniqueWork("BACKUP_WORK")
            .get()?.any { it.state == WorkInfo.State.ENQUEUED || it.state == WorkInfo.State.RUNNING }
            ?: false) == true

        log("isWorkersActive: $isWorkersActive \n isJobActive: ${checkJob?.isActive}")

        // Shares the instance lock with cancelCheck, so checkJob and lastCheckLaunch change
        // together. For example, with the last launch or cancel at t=0, a call at 5000 ms is
        // skipped and a call at 7001 ms may start. The checkJob term passes only when checkJob is
        // null or no longer active.
        synchronized(this@BackupManager) {
        if(isNetworkAccessible() //Check network
            && !isWorkersActive  //isBackupWorkerActive
            && System.currentTimeMillis() - lastCheckLaunch > 7000 //Minimum call time
            && !(checkJob != null && (checkJob!!.isActive || checkJob == null))
            && !stopAnyWork) {

            lastCheckLaunch = System.currentTimeMillis()
            checkJob = checkJobScope.launch(Dispatchers.Default) {
                try {
                    BackupHelper.checkChanges(
                        AppClass.db,
                        AppClass.imageHelper,
                        AppClass.voiceHelper
                    )
                } catch (e: Exception) {
                    // A failed check cancels its own job, and the completion handler below still
                    // runs.
                    checkJob?.cancel()
                }
            }.apply {
                // Runs on normal completion, failure or cancellation alike, so postStopped is
                // posted once for every launched check.
                invokeOnCompletion {
                    if(it != null) it.cause
                    BackupHelper.postStopped()
                }
            }

        }
        }
    }
    /**
     * While true, no new check coroutine starts. Backup workers already queued are not affected.
     */
    var stopAnyWork = false

    fun deleteNote(uid: Long) {
        if(!isAuth)
            return

        cancelCheck()
        // Deletes retry with 1-minute linear backoff.
        val deleteWork = OneTimeWorkRequestBuilder<DeleteWorker>()
            .setInputData(Data.Builder().put("WORK_DATA_UID", uid).build())
            .setConstraints(worksConstraints)
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                1, TimeUnit.MINUTES
            )
            .build()

        workManager.beginUniqueWork("BACKUP_WORK", ExistingWorkPolicy.APPEND_OR_REPLACE, deleteWork)
            .enqueue()
    }

    /**
     * This method does not check isAuth. REPLACE cancels whatever is pending or running in
     * "BACKUP_WORK" before the disconnect runs.
     */
    fun disconnectAccount(): LiveData<WorkInfo> {
        val work = OneTimeWorkRequestBuilder<DisconnectWorker>()
            .setConstraints(worksConstraints)
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                10, TimeUnit.SECONDS
            )
            .build()
        workManager.beginUniqueWork("BACKUP_WORK", ExistingWorkPolicy.REPLACE, work)
            .enqueue()

        return workManager.getWorkInfoByIdLiveData(work.id)
    }

    /**
     * Resetting lastCheckLaunch keeps any new check at least 7 seconds after the latest backup
     * request.
     */
    private fun cancelCheck() = synchronized(this) {
        log("CANCELING JOB. Is now active ${checkJob?.isActive}, isNull ${checkJob == null}")
        checkJob?.cancel()
        lastCheckLaunch = System.currentTimeMillis()
    }

    fun isNetworkAccessible(): Boolean {
        return NetworkHelper.isNetworkConnected(app)
    }

}
