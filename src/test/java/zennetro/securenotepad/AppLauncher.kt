package zennetro.securenotepad

import org.junit.Test

/**
 * Starts the app under Robolectric as a tap on the launcher icon does, follows every activity the
 * app starts, and prints each screen (visible texts and widgets) and saves it as a PNG.
 *
 * Run: mvn test -Dtest=AppLauncher [-Dsteps="..."] ; screens go to target/screens/.
 * Steps, separated by ';': text:<id>=<value>, click:<id>, done:<id> (the keyboard's Done),
 * menu:<id>, back, dialog:<positive|negative|neutral>, restart (the app leaves the foreground and
 * is opened again from the launcher), wait, grant:<permission> (e.g. grant:CAMERA, as the user allows it),
 * playservices (the device has Google Play services), account:<name> (the account chooser returns it),
 * pick:<uri> (the file picker returns it; pick:shared is the file the app last shared),
 * longclick:<id> (a long press), tap:<text> (taps the shown text, e.g. a dialog's "Pin"),
 * select:<spinner id>=<position> (picks a spinner's item).
 */
class AppLauncher : AppTest() {
    @Test
    fun launch() {
        driver.start().show()
        for (step in (System.getProperty("steps") ?: "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            println("\n>>> $step")
            val (verb, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            when (verb) {
                "text" -> arg.split('=', limit = 2).let { (id, v) -> driver.type(id, v) }
                "click" -> driver.click(arg)
                "done" -> driver.done(arg)
                "menu" -> driver.menu(arg)
                "back" -> driver.back()
                "dialog" -> driver.dialogButton(mapOf("positive" to android.content.DialogInterface.BUTTON_POSITIVE, "negative" to android.content.DialogInterface.BUTTON_NEGATIVE, "neutral" to android.content.DialogInterface.BUTTON_NEUTRAL).getValue(arg))
                "restart" -> driver.restart()
                "wait" -> { Thread.sleep(1000); driver.settle() }
                "playservices" -> driver.playServices()
                "account" -> driver.answer(android.content.Intent().putExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME, arg))
                "pick" -> driver.answer(android.content.Intent().setData(if (arg != "shared") android.net.Uri.parse(arg)
                    else driver.outside.last { it.action == android.content.Intent.ACTION_SEND }.getParcelableExtra(android.content.Intent.EXTRA_STREAM)))
                "longclick" -> { driver.find<android.view.View>(arg).performLongClick(); driver.settle() }
                "tap" -> driver.tapText(arg)
                "select" -> arg.split('=', limit = 2).let { (id, v) -> driver.find<android.widget.Spinner>(id).setSelection(v.toInt()); driver.settle() }
                "grant" -> org.robolectric.Shadows.shadowOf(app).grantPermissions("android.permission.$arg")
                else -> error("unknown step $step")
            }
            driver.show()
        }
    }
}
