/*
 * Application class that watches the whole process lifecycle and fills shared companion-object
 * singletons that other code reads. onCreate registers it as a process observer and starts Koin,
 * and ON_CREATE then assigns the database and helper fields. ON_START reconnects subscriptions,
 * starts backup change checks and may show the password screen. ON_STOP re-arms the
 * showPasswordScreen flag, either at once or after a delay on a background thread. Every event is
 * also published through processFlow.
 */
package zennetro.securenotepad.app

import android.content.ContentResolver
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import com.google.android.gms.maps.MapsInitializer
import zennetro.securenotepad.backup.BackupManager
import zennetro.securenotepad.colorinjectors.ColorKoinModule
import zennetro.securenotepad.helpers.AdHelper
import zennetro.securenotepad.helpers.ImagesHelper
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.helpers.VoiceHelper
import zennetro.securenotepad.notification.NotifyHelper
import zennetro.securenotepad.password.PasswordActivity
import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.subs.SubSharedHelper
import zennetro.securenotepad.subs.SubscribeHelper
import zennetro.securenotepad.utils.PlayRateHelper
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.widgets.WidgetUpdater
import zennetro.securenotepad.widgets.WidgetsDatabase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AppClass : MultiDexApplication(), LifecycleEventObserver {

    /**
     * A single thread, so each ON_STOP timer queues behind any earlier one still sleeping.
     */
    private val executor: Executor = Executors.newSingleThreadExecutor()

    override fun onCreate() {
        super.onCreate()

        // When added, the observer is brought up to the process's current state, so it receives
        // ON_CREATE, where the lateinit fields get assigned.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        startKoin{
            androidContext(this@AppClass)
            modules(ColorKoinModule.koinModule)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

        // The StateFlow keeps only the latest event, and tryEmit never fails on it.
        processStatusFlow.tryEmit(event)

        // These helpers were assigned at ON_CREATE, which the process lifecycle delivers before
        // ON_START.
        if (event == Lifecycle.Event.ON_START) {
            subscribeHelper.connect()
            backupManager.launchCheckChangesCoroutine()
            AdHelper.canShowOnBackAds = true

            if (!SharedHelper.isLockScreenDisabled(this)) {
                // The lock is shown only if the password activity isn't already up and nothing has
                // cleared the flag, such as a delay window or openWidgetActivity.
                if (PasswordActivity.isActivityHidden && showPasswordScreen) {
                    PasswordActivity.launch(this)
                }
            }

            playRateHelper.tikCount(this)
        }
        // Reading any lateinit companion field before this block runs throws
        // UninitializedPropertyAccessException.
        if (event == Lifecycle.Event.ON_CREATE) {
            log("isAdsRemovedOld: ${SharedHelper.isAdsRemoved(this)} isAdsRemovedSub: ${SubSharedHelper.isNoAdsBought(this)}")
            imageHelper = ImagesHelper.getInstance(this)
            notifyHelper.init(this)
            backupManager = BackupManager(this)
            subscribeHelper = SubscribeHelper(this)
            db = AppDatabase.getDatabase(this)
            MapsInitializer.initialize(this)
            voiceHelper = VoiceHelper.getInstance(this)
            appContentResolver = contentResolver
            playRateHelper = PlayRateHelper(this)
            WidgetUpdater.updateAllWidgets(this)
        }
        if (event == Lifecycle.Event.ON_STOP) {
            // A delay of 30 sleeps 30000 ms before re-arming the lock, and zero or less re-arms it
            // at once.
            val delay = SharedHelper.getPasswordDelay(this)
            log(delay)
            if (delay > 0) {
                // Keep the lock screen away until the configured delay (in seconds) has passed
                showPasswordScreen = false
                executor.execute {
                    try {
                        Thread.sleep((delay * 1000).toLong())
                        showPasswordScreen = true
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            } else {
                showPasswordScreen = true
            }
        }
        // Closes the widget database when the process lifecycle reports destruction.
        if (event == Lifecycle.Event.ON_DESTROY) {
            WidgetsDatabase.getInstance(this).closeDbInstance()
        }
    }

    companion object {

        /**
         * Read-only view, so collectors can't emit events themselves.
         */
        val processFlow: StateFlow<Lifecycle.Event>
            get() = processStatusFlow

        private val processStatusFlow: MutableStateFlow<Lifecycle.Event> =
            MutableStateFlow(Lifecycle.Event.ON_CREATE)

        /**
         * Suppresses the lock on the next ON_START, and the flag stays false until an ON_STOP sets
         * it back.
         */
        fun openWidgetActivity() {
            showPasswordScreen = false
        }

        fun reInitDatabase(context: Context) {
            // Swaps in a new database instance, and code holding the old reference keeps using it.
            db = AppDatabase.getDatabaseSync(context.applicationContext)
        }

        lateinit var db: AppDatabase

        lateinit var imageHelper: ImagesHelper

        var notifyHelper: NotifyHelper = NotifyHelper

        lateinit var backupManager: BackupManager

        lateinit var subscribeHelper: SubscribeHelper

        lateinit var voiceHelper: VoiceHelper

        lateinit var appContentResolver: ContentResolver

        lateinit var playRateHelper: PlayRateHelper

        /**
         * Gates the lock screen on ON_START and is written both from lifecycle callbacks and from
         * the executor thread.
         */
        private var showPasswordScreen = true

    }

}
