/*
 * Colors an activity once, when the object is built, from a single color. It looks up a scheme,
 * paints the action bar, status bar, navigation bar and decor view, and then switches the activity
 * theme. When the activity is a ColoredActivityImpl, the scheme is also stored on it.
 */
package zennetro.securenotepad.colorinjectors.injectors

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.activity.ColoredActivityImpl
import zennetro.securenotepad.colorinjectors.repository.scheme.ColorSchemeRepository

class InjectToActivity(
    activity: Activity,
    color: Int,
    fillByDarkerColor: Boolean = false,
) {

    init {
        val colorScheme = ColorSchemeRepository.getColorSchemeWithFontFrom(activity, color)
        val supportBar = (activity as? AppCompatActivity)?.supportActionBar
        supportBar?.setBackgroundDrawable(ColorDrawable(colorScheme.statusBarColor))

        val window = activity.window

        // Apply changes
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = colorScheme.statusBarColor
        window.navigationBarColor = colorScheme.statusBarColor
        // With fillByDarkerColor set, the window background matches the bars instead of using the
        // scheme's background color.
        window.decorView.setBackgroundColor(if (fillByDarkerColor) colorScheme.statusBarColor else colorScheme.backgroundColor)

        activity.setTheme(colorScheme.theme)

        if (activity is ColoredActivityImpl) {
            activity.colorScheme = colorScheme
        }
    }
}
