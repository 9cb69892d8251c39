/*
 * Color math and view helpers for applying a color scheme. changeColorRecursively walks a view
 * tree. It fills tagged card and linear-layout backgrounds and tints text and image views, unless
 * a view carries the tagCustomColor tag. The set-and-tag helpers mark a view so the walk leaves it
 * alone, and the clear-tag helpers hand it back to the walk. The file also covers darkening,
 * lightening, a luminance test, pixel conversion and fade-in.
 */
package zennetro.securenotepad.colorinjectors

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.graphics.ColorUtils
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Scales each RGB channel by 0.7 and keeps alpha. For example, 200 becomes 140, and 255 gives
 * 178.5, which rounds to 179.
 */
fun Int.toDarkerColor(): Int {
    val alpha = Color.alpha(this)
    val red = (Color.red(this) * 0.7).roundToInt()
    val green = (Color.green(this) * 0.7).roundToInt()
    val blue = (Color.blue(this) * 0.7).roundToInt()

    return Color.argb(
        alpha,
        red.coerceAtMost(255),
        green.coerceAtMost(255),
        blue.coerceAtMost(255)
    )
}

fun Int.toLighterColor(): Int =
    Color.argb(
        Color.alpha(this),
        lightedColorPart(Color.red(this)),
        lightedColorPart(Color.green(this)),
        lightedColorPart(Color.blue(this))
    )

/**
 * Raises a channel by half, caps it at 255 and truncates. So 100 becomes 150, 200 becomes 255, and
 * 0 stays 0, which means black cannot be lightened.
 */
private fun lightedColorPart(rgb: Int): Int =
    min(rgb + (rgb * 0.5f), 255f).toInt()

/**
 * Animates alpha from 0 to 1. onStart receives the view when the animation begins, and the other
 * callbacks do nothing.
 */
fun View.fadeIn(animDuration: Long = 500L, onStart: ((View) -> Unit)? = null) {
    ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f).apply {
        duration = animDuration
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                onStart?.invoke(this@fadeIn)
            }

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        start()
    }

}

/**
 * Any color with relative luminance above 0.4 counts as light.
 */
fun Int.isLightColor() = ColorUtils.calculateLuminance(this) > 0.4

/**
 * Multiplies by the system display density and truncates, so 3 at density 2.75 gives 8.
 */
fun Int.getPx() = (this * Resources.getSystem().displayMetrics.density).toInt()

val Int.px: Int @JvmName("px") get() = getPx()

fun TextView.setTextColorAndTag(color: Int) {
    setTextColor(color)
    setTag(R.id.tagCustomColor, true)
}

fun TextView.setTextColorAndClearTag(color: Int) {
    setTextColor(color)
    setTag(R.id.tagCustomColor, null)
}

fun ImageView.setTintColorAndTag(color: Int) {
    setColorFilter(color)
    setTag(R.id.tagCustomColor, true)
}

fun View.doNotTint() {
    setTag(R.id.tagCustomColor, true)
}

/**
 * A null color removes the filter instead of setting one.
 */
fun ImageView.setTintColorAndClearTag(color: Int?) {
    if (color == null) setColorFilter(null) else setColorFilter(color)
    setTag(R.id.tagCustomColor, null)
}


fun View.changeColorRecursively(colorSchemeModel: ColorSchemeModel) {
    try {
        // Every child of any ViewGroup is visited, whether or not the group's own background was
        // recolored.
        if (this is ViewGroup) {
            if (this is CardView && getTag(R.id.tagNeedCardColorChange) != null)
                setCardBackgroundColor(colorSchemeModel.backgroundColor)
            else if (this is LinearLayout) {
                if (getTag(R.id.tagNeedDrawableColorChange) != null) {
                    // Only a GradientDrawable background is recolored. Any other background type
                    // is left as it is.
                    val drawable = (background as? GradientDrawable)
                    drawable?.setColor(colorSchemeModel.backgroundColor)
                    if (drawable != null) background = drawable
                }
            }

            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.changeColorRecursively(colorSchemeModel)
            }

        } else if (this is TextView) {
            if (getTag(R.id.tagCustomColor) == null) {
                setTextColor(colorSchemeModel.textColor)
            }
        } else if (this is ImageView) {
            if (this.getTag(R.id.tagCustomColor) == null) {
                setColorFilter(colorSchemeModel.textColor)
            }
        }
    }catch (e: Exception){
        e.printStackTrace()
    }
}

fun log(data: Any?) {}
