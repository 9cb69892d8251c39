/*
 * Extension helpers for the app's views, themes, dialogs, notes and bitmaps: visibility toggles,
 * property animations started on the spot, theme-color lookups, exit confirmation dialogs,
 * pass-through calls for note encryption and a bitmap trimmer. Most animations run once and keep
 * no handle. The bounce animation and the progress bar instead store their object in a view tag,
 * so stopBounceAnimation and hideProgressBar only act after the matching start or show call on the
 * same view. Several helpers accept a nullable receiver and skip their view updates when it is
 * null.
 */
package zennetro.securenotepad.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MapStyleOptions

import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.model.ColoredActivity
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialogBuilder
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.fragment.ColoredFragment
import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.room.NoteModel

import java.util.Locale

fun View?.hide() { this?.visibility = View.GONE }

/**
 * Visibility is written only when it differs, so an already visible view is left untouched.
 */
fun View?.show() { if (this?.visibility != View.VISIBLE) this?.visibility = View.VISIBLE }

fun ActionBar?.addBackButton() {
    this?.setDisplayHomeAsUpEnabled(true)
    this?.setDisplayShowHomeEnabled(true)
}

/**
 * The view is set to VISIBLE before its alpha ramps from 0 to 1 over 300 ms, so the fade is seen.
 */
fun View?.showFadeAnimated() {
    this?.visibility = View.VISIBLE
    val view = this
    val anim = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
    anim.duration = 300
    anim.start()
}

/**
 * Unlike showFadeAnimated, this leaves visibility unchanged. onStart gets the view when the
 * animator starts, so the caller can make it visible then.
 */
fun View?.fadeIn(animDuration: Long = 500, onStart: ((View?) -> Unit)? = null) {
    val view = this
    val anim = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
    anim.duration = animDuration
    anim.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {

        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationStart(animation: Animator) {
            onStart?.invoke(view)
        }
    })
    anim.start()
}

fun View.animateBackgroundChange(toColor: Int, onStart: ((View) -> Unit)? = null) {
    val view = this
    // The starting color is read only from a plain ColorDrawable. A missing or any other
    // background falls back to the styling helper's default, so the animation always has a defined
    // start.
    val fromColor = background.let {
        if (it is ColorDrawable) it.color else StylingHelper.getDefaultBackgroundColor(view.context)
    }
    // The property is animated by name through setBackgroundColor, using ARGB interpolation.
    val anim = ObjectAnimator.ofArgb(view, "backgroundColor", fromColor, toColor)
    anim.duration = 470
    anim.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {

        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationStart(animation: Animator) {
            onStart?.invoke(view)
        }
    })
    anim.start()
}

fun GoogleMap?.loadMapStyle(context: Context) {
    val night = Utils.isDarkThemeEnabled(context)
    // The style resource is picked to match the dark or light theme. It is loaded even when the
    // map is null, and only applying it is skipped.
    val styleRes = if (night) R.raw.dark_map else R.raw.light_map
    val style = MapStyleOptions.loadRawResourceStyle(context, styleRes)
    this?.setMapStyle(style)
}

/**
 * This view tag key is where startBounceAnimation stores its AnimatorSet for stopBounceAnimation
 * to find.
 */
private val ANIM_TAG = R.id.bounce_animation

fun Activity?.setDoneIcon() {
    (this as? AppCompatActivity)?.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_home_indicator)
}

/**
 * Each axis pulses 1 to 1.2 to 1 and repeats forever. The set's 700 ms duration overrides both
 * children.
 */
fun View?.startBounceAnimation() {
    val animator1 = ObjectAnimator.ofFloat(this, View.SCALE_X, 1f, 1.2f, 1f).apply {
        repeatCount = ObjectAnimator.INFINITE
    }
    val animator2 = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f, 1.2f, 1f).apply {
        repeatCount = ObjectAnimator.INFINITE
    }
    val animatorSet = AnimatorSet().apply {
        playTogether(animator1, animator2)
        duration = 700
        interpolator = BounceInterpolator()
        start()
    }
    this?.setTag(ANIM_TAG, animatorSet)
}

fun View?.stopBounceAnimation() {
    val tag = this?.getTag(ANIM_TAG)
    val anim = tag as? AnimatorSet ?: return
    // end() jumps to the final values, scale 1 on both axes, rather than freezing mid-pulse.
    anim.end()
}

/**
 * The theme's colorPrimary is formatted as #RRGGBB, and the 0x00FFFFFF mask drops alpha; for
 * example, 0xFF3F51B5 becomes "#3F51B5".
 */
fun Context?.getColorPrimary(): String = run {
    val tv = TypedValue()
    this?.theme?.resolveAttribute(android.R.attr.colorPrimary, tv, true)
    val color = tv.data
    // A value of -1 (opaque white) falls back to the app's own primary color, dark or light
    // variant. With a null context nothing is resolved, data stays 0, and the result is "#000000".
    if (color != -1) {
        String.format("#%06X", color and 0x00FFFFFF)
    } else {
        if (Utils.isDarkThemeEnabled(this)) {
            String.format("#%06X", ContextCompat.getColor(this!!, R.color.colorPrimaryBlack) and 0x00FFFFFF)
        } else {
            String.format("#%06X", ContextCompat.getColor(this!!, R.color.colorPrimary) and 0x00FFFFFF)
        }
    }
}

/**
 * This is the same lookup as getColorPrimary but returns the raw ARGB int. Its fallback always
 * uses the light colorPrimary resource.
 */
fun Context?.getColorPrimaryInt(): Int = run {
    val tv = TypedValue()
    this?.theme?.resolveAttribute(android.R.attr.colorPrimary, tv, true)
    val color = tv.data
    if (color != -1) {
        color
    } else {
        ContextCompat.getColor(this!!, R.color.colorPrimary)
    }
}

fun MenuItem.tint(colorHex: String) {
    // MULTIPLY keeps the icon's shape and tints it. Color.parseColor throws
    // IllegalArgumentException on a malformed string.
    icon?.setColorFilter(Color.parseColor(colorHex), PorterDuff.Mode.MULTIPLY)
}

fun ActionBar.tint(colorHex: String) {
    // Only the exact lowercase "#ffffff" is replaced by the theme's primary color, read through
    // the action bar's themed context; "#FFFFFF" is applied as given.
    if (colorHex == "#ffffff") setBackgroundDrawable(ColorDrawable(Color.parseColor(themedContext.getColorPrimary())))
    else setBackgroundDrawable(ColorDrawable(Color.parseColor(colorHex)))
}

fun NoteModel.encrypt(): NoteModel {
    return EnHelper.encryptNote(this)
}

fun NoteModel.decrypt(): NoteModel {
    return EnHelper.decryptNote(this)
}

fun Context?.showToast(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_LONG).show()
}

// Logging is disabled; calls are no-ops.
fun log(data: Any) {
}

/**
 * Converts dp to pixels with the system display density and truncates the result; for example, 10
 * at density 2.75 gives 27.
 */
fun Int.getPx(): Int {
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}

// Its own JVM name: the getter would otherwise clash with getPx() above.
val Int.px: Int @JvmName("px") get() = getPx()

/**
 * The view's own LayoutParams object is resized to its laid-out size and shared with the bar.
 * Before layout, width and height are 0.
 */
fun View.showProgressBar() {
    val progressBar = ProgressBar(context)
    val params = layoutParams
    params?.height = height
    params?.width = width
    progressBar.layoutParams = params
    val view = this
    val parent = parent as? ViewGroup
    view.setTag(R.id.progressBarExt, progressBar)
    // The bar is inserted at the view's index, taking its slot once hide() sets the view to GONE.
    // Without a parent, only the view is hidden.
    val index = parent?.indexOfChild(view)
    view.hide()
    parent?.addView(progressBar, index ?: 0)
}

fun View.hideProgressBar() {
    // Returns early if showProgressBar was never called. The tag is not cleared, so a later call
    // finds the same bar again.
    val progressBar = getTag(R.id.progressBarExt) as? View ?: return
    (parent as ViewGroup).removeView(progressBar)
    show()
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.shake() {
    val ANIM_DURATION = 500L

    // The view shakes horizontally with shrinking pixel offsets of 25, 15 and 6 before returning
    // to 0.
    ObjectAnimator.ofFloat(this, "translationX",
        0f, 25f, -25f, 25f, -25f,15f, -15f,6f, -6f, 0f)
        .setDuration(ANIM_DURATION)
        .start()
}

fun Activity.showExitDialog(onPositiveButton: () -> Unit) {
    (this as? ColoredActivity)?.let {
        ColoredDialogBuilder(it, it.colorScheme).apply {
            setTitle(R.string.note_exit)
            setPositiveButton(R.string.yes) { _, _ ->
                onPositiveButton.invoke()
            }
            setNegativeButton(R.string.dialog_button_cancel, null)
        }.create().show()
    }
}

fun ColoredFragment.showExitDialog(onPositiveButton: () -> Unit) {
    // The dialog is built on the activity from requireColorActivity, using the fragment's own
    // colorScheme.
    ColoredDialogBuilder(requireColorActivity(), colorScheme).apply {
        setTitle(R.string.note_exit)
        setPositiveButton(R.string.yes) { _, _ ->
            onPositiveButton.invoke()
        }
        setNegativeButton(R.string.dialog_button_cancel, null)
    }.create().show()
}

fun View.setSelectableBackground() {
    // View.setForeground exists only from API 23, so older devices get no borderless ripple.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.selectableItemBackgroundBorderless, typedValue, true)
        val drawable = ContextCompat.getDrawable(context, typedValue.resourceId)
        foreground = drawable
    }
}

fun Context.getDrawableCompat(resId: Int?): Drawable? {
    // Null or 0 (no resource) returns null without a resource lookup.
    return if (resId != null && resId != 0) ContextCompat.getDrawable(this, resId)
    else null
}

fun Int.toHexColor(): String {
    // The value is not zero-padded; for example, 0xFF3F51B5 gives "#FF3F51B5" but 255 gives "#FF".
    return "#${Integer.toHexString(this).toUpperCase(Locale.getDefault())}"
}

fun View.scaleInBouncing(onStart: (() -> Unit)? = null) {
    val view = this
    val animatorSet = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(view, View.SCALE_X, 0f, 1f),
            ObjectAnimator.ofFloat(view, View.SCALE_Y, 0f, 1f)
        )
        // OvershootInterpolator lets the scale pass 1 before settling, over 300 ms.
        interpolator = OvershootInterpolator()
        duration = 300
        addListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {
                onStart?.invoke()
            }

        })
    }
    animatorSet.start()
}

/**
 * Trims fully transparent borders by scanning inward from each edge: first rows from the top and
 * bottom, then columns, only within the found rows. A pixel counts as empty only when its ARGB
 * value is exactly 0.
 */
fun Bitmap.cropEmptyPixels(): Bitmap {
    try {
        var leftBound = 0
        var rightBound = this.width - 1
        var topBound = 0
        var bottomBound = this.height - 1
        var w = this.width
        var h = this.height

        var transparentColors = IntArray(w)
        var pixels = IntArray(w)
        transparentColors.fill(0)

        // Finding out the topBound
        topBound@ for (i in 0 until h - 0) {
            // One full row is read and compared against an all-zero row.
            this.getPixels(pixels, 0, w, 0, i, w, 1)
            if (!transparentColors.contentEquals(pixels)) {
                // If every row is empty, topBound stays 0 and bottomBound stays height - 1, so a
                // fully transparent bitmap keeps its full size.
                topBound = i
                break@topBound
            }
        }

        // Finding out the bottomBound
        bottomBound@ for (i in h - 1 downTo topBound) {
            this.getPixels(pixels, 0, w, 0, i, w, 1)
            if (!transparentColors.contentEquals(pixels)) {
                bottomBound = i
                break@bottomBound
            }
        }

        // h becomes the content height minus one; for example, rows 3 to 7 give h = 4 and 5-pixel
        // column buffers.
        h = bottomBound - topBound
        w = this.width
        transparentColors = IntArray(h + 1)
        pixels = IntArray(h + 1)
        transparentColors.fill(0)

        // Finding out the leftBound
        leftBound@ for (i in 0 until w - 0) {
            // Column i is read only over the rows topBound to bottomBound, one pixel per row.
            this.getPixels(pixels, 0, 1, i, topBound, 1, h + 1)
            if (!transparentColors.contentEquals(pixels)) {
                leftBound = i
                break@leftBound

            }
        }

        // Finding out the rightBound
        rightBound@ for (i in w - 1 downTo leftBound) {
            this.getPixels(pixels, 0, 1, i, topBound, 1, h + 1)
            if (!transparentColors.contentEquals(pixels)) {
                rightBound = i
                break@rightBound
            }
        }

        // The bounds are inclusive, hence the +1; for example, columns 2 to 9 give a width of 8.
        return Bitmap.createBitmap(
            this,
            leftBound,
            topBound,
            rightBound - leftBound + 1,
            h + 1
        )
    } catch (e: Exception) {
        // Any exception during scanning or cropping returns the original bitmap.
        e.printStackTrace()
        return this
    }
}

fun ImageView.appearImageBitmap(bitmap: Bitmap?) {
    // A null bitmap leaves the current image and alpha unchanged.
    if (bitmap == null) return
    val imageView = this
    val anim = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0f, 1f)
    anim.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {

        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationStart(animation: Animator) {
            // The bitmap is swapped in when the animation starts and alpha is already 0, so the
            // new image fades in.
            imageView.setImageBitmap(bitmap)
        }

    })
    anim.duration = 300
    anim.interpolator = FastOutSlowInInterpolator()
    anim.start()
}

/** A note's image and voice files, here and on Drive, are named "<uid>_<millis>.<extension>". */
fun String.isFileOfNote(uid: Long?) = startsWith("${uid}_")
