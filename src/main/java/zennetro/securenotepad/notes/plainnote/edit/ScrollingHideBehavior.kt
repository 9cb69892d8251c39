/*
 * Hides a view while a NestedScrollView scrolls down and brings it back when it scrolls up. attach
 * installs a scroll listener that starts either the hide or the show animation, depending on the
 * scroll direction and the view's visibility. Each animation is a new 200 ms ObjectAnimator on
 * translationY, kept in a field so the listener can skip starting a second one while the first is
 * running.
 */
package zennetro.securenotepad.notes.plainnote.edit

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

import androidx.core.widget.NestedScrollView

import zennetro.securenotepad.utils.hide
import zennetro.securenotepad.utils.show

class ScrollingHideBehavior(private val scrollView: NestedScrollView, private val view: View) {
    private var animationHide: ObjectAnimator? = null
    private var animationShow: ObjectAnimator? = null

    // Slides the view out while scrolling down and back in while scrolling up
    fun attach() {
        scrollView.setOnScrollChangeListener { _, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > oldScrollY && view.visibility == View.VISIBLE) {
                if (animationHide?.isRunning != true) {
                    startHideAnimation()
                }
            } else if (scrollY < oldScrollY && view.visibility == View.GONE) {
                if (animationShow?.isRunning != true) {
                    startShowAnimation()
                }
            }
        }
    }

    private fun startHideAnimation() {
        // Slides from 0 down by the view's own height, for example from 0 to 120 for a 120 px
        // view, and calls hide only when the slide ends.
        animationHide = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, view.height.toFloat()).apply {
            duration = 200
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    view.hide()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            start()
        }
    }

    private fun startShowAnimation() {
        // Starts from the current offset rather than the full height, so it also begins correctly
        // from a partly slid position, and calls show before the slide begins.
        animationShow = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.translationY, 0f).apply {
            duration = 200
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    view.show()
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            start()
        }
    }
}
