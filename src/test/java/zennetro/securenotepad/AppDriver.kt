package zennetro.securenotepad

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.WorkManagerInitializer
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import zennetro.securenotepad.launchscreens.DefaultLaunchActivity
import java.io.File
import java.io.FileOutputStream

/** Base of the app's tests: each test starts the app's process as the platform does. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {
    val app: Application get() = RuntimeEnvironment.getApplication()
    private val lazyDriver = lazy { AppDriver(app) }
    val driver by lazyDriver

    @After
    fun stopApp() {
        // The process lifecycle is one for the JVM: leave it stopped for the next test's start.
        if (lazyDriver.isInitialized()) driver.leave()
        // This test's AppClass must not hear the next test's process events.
        androidx.lifecycle.ProcessLifecycleOwner.get().lifecycle.removeObserver(app as androidx.lifecycle.LifecycleObserver)
        // AppClass starts Koin; Robolectric makes a new Application for every test.
        stopKoin()
        // The process ends: the next test's Application starts without this one's singletons.
        AppDriver.forgetProcess()
    }
}

/**
 * Drives the app as a user does: starts it from the launcher, follows every activity the app
 * starts (delivering results back), and reads or types into the views on screen.
 */
class AppDriver(private val app: Application) {
    val stack = ArrayList<ActivityController<out Activity>>()
    /** Intents the app started for other apps (share, view, print...), oldest first. */
    val outside = ArrayList<Intent>()
    private var shot = 0
    private var outsideShown = 0

    init {
        // Each test is a new process: drop what androidx kept in statics for the previous one.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        // Online, as a device usually is: WorkManager's CONNECTED constraint wants a validated network.
        val cm = app.getSystemService(android.net.ConnectivityManager::class.java)!!
        val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Robolectric leaves the process name out when the manifest's application has meta-data; a
        // device names the main process after the package (WorkManager runs work only there).
        app.applicationInfo.processName = app.applicationInfo.processName ?: app.packageName
        // Robolectric creates no manifest provider: this does what androidx.startup's provider
        // does when a process starts (WorkManager first, then the process lifecycle).
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "zennetro.securenotepad.androidx-startup")
    }

    companion object {
        /** The app's own process-wide singletons would keep this test's database and files for the next one. */
        fun forgetProcess() {
            for ((cls, field) in listOf(zennetro.securenotepad.room.AppDatabase::class.java to "dbInstance",
                    zennetro.securenotepad.widgets.WidgetsDatabase::class.java to "instance",
                    zennetro.securenotepad.helpers.ImagesHelper::class.java to "instance",
                    zennetro.securenotepad.helpers.VoiceHelper::class.java to "helper",
                    zennetro.securenotepad.backup.BackupHelper::class.java to "driveService",
                    zennetro.securenotepad.backup.BackupHelper::class.java to "folderId")) {
                cls.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
            }
            for ((cls, field) in listOf(zennetro.securenotepad.colorinjectors.repository.InjectPrefs.Companion::class.java to "CACHED_COLOR",
                    zennetro.securenotepad.fonts.repository.FontsPrefs::class.java to "CACHED_FONT_ID")) {
                // Kotlin keeps a companion's or object's private var as a static field of the outer class.
                (cls.enclosingClass?.takeIf { cls.simpleName == "Companion" } ?: cls).getDeclaredField(field)
                    .apply { isAccessible = true }.set(null, null)
            }
            (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
                .get(null) as MutableMap<*, *>).clear()
        }
    }

    /** A tap on the launcher icon. */
    fun start(): AppDriver {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(app, DefaultLaunchActivity::class.java)
        stack.add(Robolectric.buildActivity(DefaultLaunchActivity::class.java, intent).setup())
        settle()
        return this
    }

    /** The app leaves the foreground (every activity is closed) and is opened again from the launcher. */
    fun restart(): AppDriver = leave().start()

    /** The app leaves the foreground: every activity is closed. */
    fun leave(): AppDriver {
        stack.reversed().forEach { stop(it) }
        // The process lifecycle reports the app stopped only after a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        stack.reversed().forEach { if (!it.get().isDestroyed) it.destroy() }
        stack.clear()
        settle()
        return this
    }

    /** Pauses and stops an activity only as far as it has not been already (the process lifecycle counts each). */
    private fun stop(c: ActivityController<out Activity>) = c.apply {
        val state = (get() as androidx.lifecycle.LifecycleOwner).lifecycle.currentState
        if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) pause()
        if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) stop()
    }

    /** Runs the main looper and background work until no activity is started or finished. */
    fun settle(): AppDriver {
        repeat(60) { round ->
            // A little time passes each round, as on a device (taps that post a short delay land).
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            var changed = false
            val pending = ArrayDeque(drain(stack.lastOrNull()?.get()))
            while (pending.isNotEmpty()) {
                val (next, from) = pending.removeFirst()
                // Share, print and store intents leave the app: kept for the tests to read.
                if (next.component?.packageName != app.packageName) { outside.add(next); continue }
                val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                // CLEAR_TOP closes the last activity of that class and all above it; it is made anew.
                if (next.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) stack.indexOfLast { it.get().javaClass == cls }
                    .takeIf { it >= 0 }?.let { i -> stack.drop(i).forEach { it.get().finish() } }
                stack.lastOrNull()?.takeIf { !it.get().isFinishing }?.pause()?.stop()
                val c = Robolectric.buildActivity(cls, next).setup()
                stack.add(c)
                requester[c.get()] = from
                pending.addAll(drain(c.get()))
                changed = true
            }
            for (c in stack.toList().reversed()) {
                val a = c.get()
                if (a.isFinishing || a.isDestroyed) {
                    val result = shadowOf(a)
                    val wasTop = stack.last() === c
                    stack.remove(c)
                    if (!a.isDestroyed) {
                        // As on a device, a closing screen goes only after its exit animation: work it
                        // started on its way out (a save on back) gets that moment to come back.
                        Thread.sleep(200); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
                        // An activity below the top (closed by CLEAR_TOP) is already stopped.
                        stop(c).destroy()
                    }
                    // The result goes to the activity that asked for it, wherever it is in the stack.
                    requester.remove(a)?.takeIf { r -> stack.any { it.get() === r } }?.let { r ->
                        runCatching { shadowOf(r).receiveResult(a.intent, result.resultCode, result.resultIntent) }
                    }
                    stack.lastOrNull()?.takeIf { wasTop }?.let { parent ->
                        val state = (parent.get() as androidx.lifecycle.LifecycleOwner).lifecycle.currentState
                        // A stopped activity comes back through onRestart, as on a device.
                        if (!state.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) parent.restart()
                        if (!state.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) parent.resume()
                    }
                    changed = true
                }
            }
            if (!changed && round > 2) return this
            Thread.sleep(50)
        }
        return this
    }

    /**
     * Starts made since the last look, oldest first (Robolectric hands back the latest first), each
     * with the activity that made it: [from], or none for a start from the application context.
     */
    private fun drain(from: Activity?) = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
        .map { it to from?.takeIf { _ -> it.flags and Intent.FLAG_ACTIVITY_NEW_TASK == 0 } }

    private val requester = HashMap<Activity, Activity?>()

    fun top(): Activity = stack.last().get()

    fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName).also {
        require(it != 0) { "no id $name" }
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun <T : View> find(name: String): T {
        val id = id(name)
        dialog()?.findViewById<T>(id)?.let { return it }
        return top().findViewById(id) ?: error("no view $name on ${top().javaClass.simpleName}")
    }

    /** Taps a view; where it has no click handler (a speed-dial action's box), the first child that has one. */
    fun click(name: String) = apply { tap(find(name)); settle() }

    private fun tap(v: View): Boolean = if (v.hasOnClickListeners() || v !is ViewGroup) v.performClick()
        else (0 until v.childCount).any { tap(v.getChildAt(it)) }
    /** Every view of [type] under [root], the root included. */
    fun <T : View> all(root: View, type: Class<T>): List<T> =
        (if (type.isInstance(root)) listOf(type.cast(root)!!) else emptyList()) +
            ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it), type) } } ?: emptyList())

    /** Taps the shown text, in the dialog if one shows, else on the screen (a dialog's list item such as "Pin"). */
    fun tapText(text: String) = apply {
        val root = dialog()?.window?.decorView ?: top().window.decorView
        (all(root, TextView::class.java).firstOrNull { it.text.toString() == text && it.isShown } ?: error("no '$text' in ${texts()}")).performClick()
        settle()
    }
    fun type(name: String, value: String) = apply { find<EditText>(name).setText(value); settle() }
    fun done(name: String) = apply { find<EditText>(name).onEditorAction(EditorInfo.IME_ACTION_DONE); settle() }
    fun menu(name: String) = apply { shadowOf(top()).clickMenuItem(id(name)); settle() }
    /** Back goes to a showing dialog first, as on a device. */
    fun back() = apply { dialog()?.onBackPressed() ?: top().onBackPressed(); settle() }
    fun dialogButton(which: Int) = apply {
        (dialog() as androidx.appcompat.app.AlertDialog).getButton(which).performClick(); settle()
    }

    /** The app that the latest outside intent opened (a file picker, an account chooser) answers it. */
    fun answer(data: Intent) = apply { shadowOf(top()).receiveResult(outside.last(), Activity.RESULT_OK, data); settle() }

    /**
     * The device has Google Play services and the Play Store (the legacy backup asks for them): their
     * packages, signed with the first certificate that the served play-services-basement trusts.
     */
    fun playServices() = apply {
        val certs = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza").apply { isAccessible = true }.get(null) as Array<*>
        val cert = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf").apply { isAccessible = true }.invoke(certs[0]) as ByteArray
        for (name in listOf("com.google.android.gms", "com.android.vending")) {
            shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply {
                packageName = name
                versionCode = com.google.android.gms.common.GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
                signatures = arrayOf(android.content.pm.Signature(cert))
                applicationInfo = android.content.pm.ApplicationInfo().also { it.packageName = name; it.enabled = true }
            })
        }
    }

    /** Every visible text on screen (activity and showing dialog). */
    fun texts(): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && !v.text.isNullOrBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(top().window.decorView)
        dialog()?.window?.decorView?.let { walk(it) }
        return out
    }

    /** Prints what the screen shows and saves it as a PNG. */
    fun show(): AppDriver {
        val activity = top()
        val dialog = dialog()
        println("=== Screen: ${activity.javaClass.simpleName} \"${activity.title}\"" +
            (dialog?.let { " + dialog ${it.javaClass.simpleName}" } ?: "") +
            "   (stack: ${stack.joinToString(" > ") { it.get().javaClass.simpleName }})")
        describe(activity.window.decorView, 1)
        outside.drop(outsideShown).forEach { println("--- opened outside the app: $it") }
        outsideShown = outside.size
        dialog?.window?.decorView?.let { println("--- dialog:"); describe(it, 1) }
        val root = dialog?.window?.decorView ?: activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val dir = File(System.getProperty("screensDir") ?: "target/screens").apply { mkdirs() }
        val file = File(dir, "screen-${++shot}-${activity.javaClass.simpleName}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("(saved ${file.path})")
        return this
    }

    private fun describe(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val name = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = when (view) {
            is EditText -> "[${view.text}] hint='${view.hint ?: ""}'"
            is TextView -> view.text?.toString()?.takeIf { it.isNotBlank() }?.let { "'$it'" }
            else -> null
        }
        val checked = (view as? Checkable)?.let { if (it.isChecked) " (on)" else " (off)" } ?: ""
        if (name != null || text != null) {
            println("  ".repeat(depth) + view.javaClass.simpleName + (name?.let { " #$it" } ?: "") +
                (text?.let { " $it" } ?: "") + checked)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), depth + 1)
    }
}
