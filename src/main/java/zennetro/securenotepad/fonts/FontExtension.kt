/*
 * Applies a typeface to TextViews under an activity's content view: changeFonts resolves the id
 * via FontsRepository, then changeFont recurses through ViewGroups, setting it on TextView leaves.
 */
package zennetro.securenotepad.fonts

import android.app.Activity
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import zennetro.securenotepad.fonts.repository.FontsRepository

object FontExtension {

    fun Activity.changeFonts(fontId: Int) {
        val rootView = window.decorView.findViewById<View>(android.R.id.content)
        changeFont(rootView, FontsRepository.getFontById(this, fontId))
    }

    private fun changeFont(view: View, font: Typeface?) {
        // Each recursive call has its own try, so a failure only abandons that subtree and the
        // parent loop continues.
        try {
            if (view is ViewGroup) {
                val childrenCount = view.childCount
                for (i in 0 until childrenCount) {
                    val child = view.getChildAt(i)
                    changeFont(child, font)
                }
            } else if (view is TextView) {
                view.typeface = font
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
