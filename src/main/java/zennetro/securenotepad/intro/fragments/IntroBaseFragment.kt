/*
 * Gives every intro page a fade-in on entry and a fade-out on exit, set at construction so it is
 * in place before the fragment is added.
 */
package zennetro.securenotepad.intro.fragments

import androidx.transition.Fade

import zennetro.securenotepad.colorinjectors.presentation.colored_ui.fragment.ColoredFragment

open class IntroBaseFragment : ColoredFragment() {

    init {
        enterTransition = Fade(Fade.MODE_IN)
        exitTransition = Fade(Fade.MODE_OUT)
    }
}
