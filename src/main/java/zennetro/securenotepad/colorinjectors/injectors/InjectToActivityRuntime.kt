/*
 * Recolors an activity that already has a scheme by fading from the old scheme to the new one, and
 * all of it starts from the constructor. One animator feeds each in-between color to the action
 * bar, status bar and navigation bar. A second animator feeds the decor view background. Both run
 * together for 300 ms.
 */
package zennetro.securenotepad.colorinjectors.injectors

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.activity.ColoredActivityImpl

class InjectToActivityRuntime(
    private val activity: ColoredActivityImpl,
    private val oldColorScheme: ColorSchemeModel,
    private val newColorScheme: ColorSchemeModel,
) {

    init {
        injectAnimated()
    }

    private fun injectAnimated() {
        val supportBar = activity.supportActionBar

        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        val backgroundView = window.decorView

        // With no target object, ofArgb only produces interpolated ARGB values, and the update
        // listener applies them. For example, each frame of a red-to-blue fade gives one blended
        // color, and that color goes to all three bars.
        val barColorAnim = ObjectAnimator.ofArgb(
            oldColorScheme.statusBarColor,
            newColorScheme.statusBarColor
        )
        barColorAnim.addUpdateListener { valueAnimator ->
            val animatedColor = valueAnimator.animatedValue as Int
            val colorDrawable = ColorDrawable(animatedColor)
            supportBar?.setBackgroundDrawable(colorDrawable)
            window.statusBarColor = animatedColor
            window.navigationBarColor = animatedColor
        }
        val backgroundColorAnim = ObjectAnimator.ofArgb(
            oldColorScheme.backgroundColor,
            newColorScheme.backgroundColor
        )
        backgroundColorAnim.addUpdateListener { valueAnimator ->
            backgroundView.setBackgroundColor(valueAnimator.animatedValue as Int)
        }
        AnimatorSet().apply {
            duration = 300
            playTogether(
                barColorAnim,
                backgroundColorAnim,
            )
        }.start()

        // This runs right after start() returns, while the fade is still in progress, so anything
        // reading colorScheme during the animation already sees the new scheme.
        activity.colorScheme = newColorScheme
    }
}
