/*
 * Applies one color to an activity's action bar, status bar and a view's background, either at
 * once, after a fade, or as a 300 ms color animation. The constructor turns the input color into a
 * background and bar pair, and every inject method reads that pair. The animated path takes its
 * start colors from the view's current ColorDrawable and skips animating when both colors already
 * match. Each inject method except injectWithoutAnimation returns the instance, so calls can be
 * chained.
 */
package zennetro.securenotepad.modules

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.utils.fadeIn

class ColorInjector(color: Int, private val activity: Activity) {
    /**
     * Resolved once here, so every later call applies the same pair; a different color needs a new
     * instance.
     */
    private val colorModel = getColors(color, activity)

    fun inject(onStart: (() -> Unit)?): ColorInjector {
        val view = activity.window.decorView

        // Runs on the decor view, so the whole window background animates.
        injectAnimated(view, onStart)

        return this
    }

    fun injectWithoutAnimation() {
        //Bar color
        (activity as? AppCompatActivity)?.supportActionBar?.setBackgroundDrawable((ColorDrawable(colorModel.barColor)))

        //System bar
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = colorModel.barColor

        //Background
        activity.window.decorView.setBackgroundColor(colorModel.backgroundColor)
    }

    fun injectFaded(view: View?, onStart: (() -> Unit)? = null): ColorInjector {
        // With a null view nothing changes, not even the bars, and onStart is never called.
        if (view != null) {
            //Bar color
            (activity as? AppCompatActivity)?.supportActionBar?.setBackgroundDrawable(ColorDrawable(colorModel.barColor))

            //System bar
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity.window.statusBarColor = colorModel.barColor

            // The bars change at once, but the background color and onStart wait for the fadeIn
            // callback.
            view.fadeIn {
                //Background
                it?.setBackgroundColor(colorModel.backgroundColor)
                onStart?.invoke()
            }
        }
        return this
    }

    fun injectAnimated(view: View?, onStart: (() -> Unit)? = null): ColorInjector {
        if (view != null) {
            //Bar color
            val supportActionBar = (activity as? AppCompatActivity)?.supportActionBar
            // The bar is set to the target color first and the animator then overwrites it frame
            // by frame from the start color.
            supportActionBar?.setBackgroundDrawable(ColorDrawable(colorModel.barColor))

            //System bar
            val window = activity.window
            val rectBackground = view.background as? ColorDrawable?
            val backgroundColor = rectBackground?.color ?: StylingHelper.getDefaultBackgroundColor(view.context)
            // The bar's start color is not read from the bar but derived from the view background,
            // e.g. a 0xFF808080 background gives 128*0.7=89.6, rounded to 90, so 0xFF5A5A5A.
            val barColor = (rectBackground?.color?.let(::toDarkerColor))
                ?: StylingHelper.getDefaultActionBarColor(view.context)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // When already at the target, onStart runs synchronously and no animator is created.
            if (backgroundColor == colorModel.backgroundColor
                    && barColor == colorModel.barColor) {
                onStart?.invoke()
                return this
            }

            val backgroundAnim = ObjectAnimator.ofArgb(
                view,
                "backgroundColor",
                backgroundColor,
                colorModel.backgroundColor)

            val barAnim = ValueAnimator.ofArgb(barColor, colorModel.barColor)
            // Each frame paints the action bar and status bar with the same interpolated color.
            barAnim.addUpdateListener {
                val newBarColor = (it.animatedValue as Int)
                val newBarColorDrawable = ColorDrawable(newBarColor)
                supportActionBar?.setBackgroundDrawable(newBarColorDrawable)
                window.statusBarColor = newBarColor
            }

            AnimatorSet().apply {
                duration = 300
                playTogether(backgroundAnim, barAnim)
                // Only the start callback is used, so onStart fires as the set begins, not when it
                // ends.
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        onStart?.invoke()
                    }

                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                })
                start()
            }
        }
        return this
    }

    fun injectBarColor(view: View?): ColorInjector {
        if (view != null) {
            // Animates only the given view's background toward the bar color; the window and
            // action bar are left alone.
            ObjectAnimator
                .ofArgb(
                    view,
                    "backgroundColor",
                    (view.background as? ColorDrawable?)?.color
                        ?: StylingHelper.getDefaultActionBarColor(view.context),
                    colorModel.barColor)
                .apply {
                    duration = 300
                    start()
                }
        }
        return this
    }


    //////////MISC
    private fun getColors(color: Int, context: Context): ColorModel {
        // Matches only opaque white 0xFFFFFFFF, which maps to the theme defaults; white with any
        // other alpha takes the else branch.
        return if (color == Color.parseColor("#ffffff")) {
            ColorModel(StylingHelper.getDefaultBackgroundColor(context), StylingHelper.getDefaultActionBarColor(context))
        } else {
            ColorModel(color, toDarkerColor(color))
        }
    }

    //Scales each RGB channel to 70%, keeping alpha
    private fun toDarkerColor(color: Int): Int {
        var red = Color.red(color)
        var green = Color.green(color)
        var blue = Color.blue(color)
        val alpha = Color.alpha(color)
        // Math.round rounds halves up, e.g. 255 gives 178.5, which becomes 179, and 200 gives 140.
        red = Math.round(0.7 * red).toInt()
        green = Math.round(0.7 * green).toInt()
        blue = Math.round(0.7 * blue).toInt()
        return Color.argb(alpha, Math.min(red, 255), Math.min(green, 255), Math.min(blue, 255))
    }

    /**
     * barColor is shared by the action bar and the status bar.
     */
    private data class ColorModel(val backgroundColor: Int, val barColor: Int)
}
