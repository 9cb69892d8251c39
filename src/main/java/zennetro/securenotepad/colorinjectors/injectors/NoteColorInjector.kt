/*
 * Colors a note screen from an optional color string. At construction it reads the saved default
 * scheme and turns the string into a ColorModel. The model uses the parsed color as the
 * background, a darker shade for the bars, and dark or light text chosen by how light the color
 * is. The inject methods then paint the bars and a view in one of three ways: at once, through
 * fadeIn, or as a 300 ms animation from the view's current background. They pass the text color to
 * onStart and return the injector, so calls can be chained.
 */
package zennetro.securenotepad.colorinjectors.injectors

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import zennetro.securenotepad.colorinjectors.R
import zennetro.securenotepad.colorinjectors.fadeIn
import zennetro.securenotepad.colorinjectors.isLightColor
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.fragment.ColoredFragment
import zennetro.securenotepad.colorinjectors.repository.InjectPrefs
import zennetro.securenotepad.colorinjectors.repository.scheme.ColorSchemeRepository
import zennetro.securenotepad.colorinjectors.toDarkerColor

class NoteColorInjector(
    private val color: String?,
    private val activity: Activity,
) {

    private val defaultColorModel: ColorSchemeModel = ColorSchemeRepository.getColorSchemeFrom(
        InjectPrefs.getSavedColor(activity)
    )

    /**
     * This must stay below defaultColorModel, because getParsedColor falls back to that field.
     * Property initializers run top to bottom, so moving this line up would read it before it is
     * set.
     */
    internal val colorModel = getColors(color)

    data class ColorModel(
        val backgroundColor: Int,
        val barColor: Int,
        val textColor: Int,
    )

    /**
     * When isInitial is true, the colors are applied at once. Otherwise the decor view animates
     * from its current background to the note color.
     */
    fun inject(isInitial: Boolean = false, onStart: ((Int) -> Unit)?) = apply {
        if (isInitial) {
            injectWithoutAnimation(onStart)
        } else {
            injectAnimated(activity.window.decorView, onStart)
        }
    }

    fun injectWithoutAnimation(onStart: ((Int) -> Unit)? = null) = apply {
        val supportBar = (activity as? AppCompatActivity)?.supportActionBar
        supportBar?.setBackgroundDrawable(ColorDrawable(colorModel.barColor))

        val window = activity.window

        // Apply changes
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = colorModel.barColor
        window.navigationBarColor = colorModel.barColor
        window.decorView.setBackgroundColor(colorModel.backgroundColor)

        // The callback runs synchronously, after the window colors are already set.
        onStart?.invoke(colorModel.textColor)
    }

    fun injectFaded(
        view: View?,
        onStart: ((Int) -> Unit)? = null,
    ): NoteColorInjector = apply {
        // For a null view, the injector is returned without touching the bars.
        if (view == null) {
            return this
        }

        val supportBar = (activity as? AppCompatActivity)?.supportActionBar
        supportBar?.setBackgroundDrawable(ColorDrawable(colorModel.barColor))

        val window = activity.window

        // Apply changes
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = colorModel.barColor
        window.navigationBarColor = colorModel.barColor

        // The background and text callback are handed to fadeIn's block, so fadeIn decides when
        // they run. The bars are set before that.
        view.fadeIn {
            it?.setBackgroundColor(colorModel.backgroundColor)
            onStart?.invoke(colorModel.textColor)
        }
    }

    fun injectAnimated(
        view: View?,
        onStart: ((Int) -> Unit)? = null
    ): NoteColorInjector = apply {
        if (view == null) {
            return this
        }
        val supportBar = (activity as? AppCompatActivity)?.supportActionBar
        supportBar?.setBackgroundDrawable(ColorDrawable(colorModel.barColor))

        // Store the current decor view background
        val viewColor: Int? = (view.background as? ColorDrawable)?.color
        // If the view has no plain ColorDrawable background, the animation starts from the saved
        // default background.
        val currentBackgroundColor = viewColor ?: defaultColorModel.backgroundColor
        // The start bar color is derived the same way getColors derives barColor. So a view that
        // already shows this note's color gives the same bar color and skips the animation.
        val barColor = viewColor?.let {
            it.toDarkerColor()
        } ?: defaultColorModel.statusBarColor
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // If both the background and the bars already match, only the text callback runs. The
        // action bar was set above, but the status and navigation bars are left unchanged here.
        if (currentBackgroundColor == colorModel.backgroundColor
            && barColor == colorModel.barColor) {
            onStart?.invoke(colorModel.textColor)
            return this
        }

        // ObjectAnimator drives the named property through the view's setBackgroundColor setter.
        val backgroundColorAnim = ObjectAnimator.ofArgb(
            view,
            "backgroundColor",
            currentBackgroundColor,
            colorModel.backgroundColor
        )

        val barColorAnim = ObjectAnimator.ofArgb(
            barColor,
            colorModel.barColor
        )
        barColorAnim.addUpdateListener { valueAnimator ->
            val animatedColor = valueAnimator.animatedValue as Int
            val colorDrawable = ColorDrawable(animatedColor)
            supportBar?.setBackgroundDrawable(colorDrawable)
            window.statusBarColor = animatedColor
            window.navigationBarColor = animatedColor
        }
        AnimatorSet().apply {
            duration = 300
            playTogether(backgroundColorAnim, barColorAnim)
            addListener(object : Animator.AnimatorListener {
                // Because the text color switches when the set starts, text takes its final color
                // at the beginning of the 300 ms fade rather than at the end.
                override fun onAnimationStart(animation: Animator) {
                    onStart?.invoke(colorModel.textColor)
                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })
        }.start()
    }

    /**
     * Animates only the given view's background toward the bar color and leaves the window bars
     * alone. It starts from the view's plain color, or from the default status bar color when the
     * view has none.
     */
    fun injectBarColor(view: View?): NoteColorInjector = apply {
        if (view == null) {
            return this
        }
        ObjectAnimator.ofArgb(
            view,
            "backgroundColor",
            (view.background as? ColorDrawable)?.color ?: defaultColorModel.statusBarColor,
            colorModel.barColor
        ).apply {
            duration = 300
            start()
        }
    }

    /**
     * Example: "#FF8800" parses to 0xFFFF8800, which becomes the background. The bars use its
     * toDarkerColor, and the text resource is picked by isLightColor.
     */
    private fun getColors(color: String?): ColorModel {
        val containerColor = getParsedColor(color)
        val textColor = if (containerColor.isLightColor()) {
            ContextCompat.getColor(activity, R.color.darkTextColor)
        } else {
            ContextCompat.getColor(activity, R.color.lightTextColor)
        }
        return ColorModel(
            backgroundColor = containerColor,
            barColor = containerColor.toDarkerColor(),
            textColor = textColor,
        )
    }

    /**
     * The fragment gets a full repository scheme instead of a ColorModel, built from the same
     * parsed color, so null or white map to the same default.
     */
    fun setColorsToFragment(coloredFragment: ColoredFragment) {
        coloredFragment.injectedColorScheme = (
            ColorSchemeRepository.getColorSchemeFrom(getParsedColor(color))
        )
    }

    private fun getParsedColor(color: String?): Int {
        // The comparison ignores case, so null, "#ffffff" and "#FFFFFF" all use the saved default
        // background. An unparseable string makes Color.parseColor throw IllegalArgumentException,
        // which escapes the constructor through colorModel.
        return if (color == null || color.equals("#ffffff", true)) {
            defaultColorModel.backgroundColor
        } else {
            Color.parseColor(color)
        }
    }
}
