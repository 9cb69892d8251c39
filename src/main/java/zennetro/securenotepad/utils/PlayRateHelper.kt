package zennetro.securenotepad.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import zennetro.securenotepad.R

/**
 * Counts app starts and asks once, after [STARTS_BEFORE_ASK] starts, to rate the app on Google
 * Play. Once shown, it never shows again.
 */
class PlayRateHelper(context: Context) {

    private val prefs = prefs(context)

    fun tikCount(context: Context) {
        val p = prefs(context)
        p.edit().putInt(STARTS, p.getInt(STARTS, 0) + 1).apply()
    }

    fun canShow(): Boolean = !prefs.getBoolean(SHOWN, false) && prefs.getInt(STARTS, 0) >= STARTS_BEFORE_ASK

    /**
     * onDone runs when the dialog is closed, whichever button was pressed.
     */
    fun show(activity: Activity, onDone: () -> Unit) {
        prefs.edit().putBoolean(SHOWN, true).apply()
        AlertDialog.Builder(activity, Utils.getCurrentDialogStyle(activity))
            .setTitle(R.string.rate_title)
            .setMessage(R.string.rate_message)
            .setPositiveButton(R.string.rate_now) { _, _ -> openStorePage(activity) }
            .setNegativeButton(R.string.rate_later, null)
            .setOnDismissListener { onDone() }
            .show()
    }

    private fun openStorePage(activity: Activity) {
        val id = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            // No store app: the browser opens the same page.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
        }
    }

    private companion object {
        const val STARTS = "starts"
        const val SHOWN = "shown"
        const val STARTS_BEFORE_ASK = 5

        fun prefs(context: Context) = context.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE)
    }
}
