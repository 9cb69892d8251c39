/*
 * Holds an activity and a resolved typeface, and inject walks the activity's content view
 * recursively, setting that typeface on each TextView it reaches; it repeats FontExtension's walk
 * but takes a Typeface rather than an id.
 */
package zennetro.securenotepad.fonts.injectors

import android.app.Activity
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class RuntimeFontInjector(private val activity: Activity, private val font: Typeface?) {

    fun inject() {
        val rootView = activity.window.decorView.findViewById<View>(android.R.id.content)
        changeFont(rootView)
    }

    private fun changeFont(view: View) {
        // Per-call try: a failure skips only that subtree.
        try {
            if (view is ViewGroup) {
                val childCount = view.childCount
                for (i in 0 until childCount) {
                    val child = view.getChildAt(i)
                    changeFont(child)
                }
            } else if (view is TextView) {
                view.typeface = font
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
