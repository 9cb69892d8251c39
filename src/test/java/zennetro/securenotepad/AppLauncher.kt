package zennetro.securenotepad

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.startup.InitializationProvider
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import org.junit.Test
import org.junit.runner.RunWith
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

/**
 * Starts the app under Robolectric as a tap on the launcher icon does, follows every activity the
 * app starts, and prints each screen (visible texts and widgets) and saves it as a PNG.
 *
 * Run: mvn test -Dtest=AppLauncher [-Dsteps="..."] ; screens go to target/screens/.
 * Steps, separated by ';': text:<id>=<value>, click:<id>, menu:<id>, back, dialog:<positive|negative|neutral>,
 * restart (the app leaves the foreground and is opened again from the launcher), wait, show.
 */
/**
 * Robolectric creates no manifest provider: this does what androidx.startup's provider does when a
 * process starts, before any activity (WorkManager first, then the process lifecycle).
 */
fun startProcess(app: android.app.Application) {
    AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
    Robolectric.setupContentProvider(InitializationProvider::class.java, "zennetro.securenotepad.androidx-startup")
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    private val app: android.app.Application get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var shot = 0

    @Test
    fun launch() {
        startProcess(app)
        start()
        show()
        for (step in (System.getProperty("steps") ?: "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            println("\n>>> $step")
            val (verb, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            when (verb) {
                "text" -> arg.split('=', limit = 2).let { (id, v) -> (find(id) as EditText).setText(v) }
                "click" -> find(arg).performClick()
                "menu" -> shadowOf(top()).clickMenuItem(id(arg))
                "back" -> top().onBackPressed()
                "dialog" -> (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(
                    mapOf("positive" to -1, "negative" to -2, "neutral" to -3).getValue(arg)).performClick()
                "restart" -> { stopAll(); start() }
                "wait" -> Thread.sleep(1000)
                "show" -> {}
                else -> error("unknown step $step")
            }
            settle()
            show()
        }
    }

    private fun start() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(app, DefaultLaunchActivity::class.java)
        stack.add(Robolectric.buildActivity(DefaultLaunchActivity::class.java, intent).setup())
        settle()
    }

    private fun stopAll() {
        stack.reversed().forEach { it.pause().stop() }
        settle()
        stack.reversed().forEach { it.destroy() }
        stack.clear()
        settle()
    }

    /** Runs the main looper and background work until no activity is started or finished. */
    private fun settle() {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            var changed = false
            while (true) {
                val next = shadowOf(app).nextStartedActivity ?: break
                val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                stack.lastOrNull()?.takeIf { !it.get().isFinishing }?.pause()?.stop()
                stack.add(Robolectric.buildActivity(cls, next).setup())
                changed = true
            }
            for (c in stack.toList().reversed()) {
                val a = c.get()
                if (a.isFinishing || a.isDestroyed) {
                    val result = shadowOf(a)
                    stack.remove(c)
                    if (!a.isDestroyed) c.pause().stop().destroy()
                    stack.lastOrNull()?.let { parent ->
                        runCatching { shadowOf(parent.get()).receiveResult(a.intent, result.resultCode, result.resultIntent) }
                        parent.resume()
                    }
                    changed = true
                }
            }
            if (!changed && it > 2) return
            Thread.sleep(50)
        }
    }

    private fun top(): Activity = stack.last().get()

    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName).also {
        require(it != 0) { "no id $name" }
    }

    private fun find(name: String): View {
        val id = id(name)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id)?.let { return it }
        return top().findViewById(id) ?: error("no view $name on ${top().javaClass.simpleName}")
    }

    private fun show() {
        val activity = top()
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        println("=== Screen: ${activity.javaClass.simpleName} \"${activity.title}\"" +
            (dialog?.let { " + dialog ${it.javaClass.simpleName}" } ?: ""))
        describe(activity.window.decorView, 1)
        dialog?.window?.decorView?.let { println("--- dialog:"); describe(it, 1) }
        val root = dialog?.window?.decorView ?: activity.window.decorView
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val dir = File("target/screens").apply { mkdirs() }
        val file = File(dir, "screen-${++shot}-${activity.javaClass.simpleName}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("(saved ${file.path})")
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
