/*
 * Inflates the welcome page of the intro and hands navigation to the hosting activity.
 */
package zennetro.securenotepad.intro.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.setTextColorAndTag
import zennetro.securenotepad.databinding.IntroWelcomeBinding
import zennetro.securenotepad.intro.IntroActivity

/**
 * First intro step: a welcome screen whose button leads to the colour step.
 */
class IntroFirst : IntroBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.intro_welcome, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = IntroWelcomeBinding.bind(view)
        binding.ifBottomButton.apply {
            // Safe cast: when the host is not an IntroActivity, or the fragment is detached and
            // activity is null, the tap does nothing.
            setOnClickListener { (activity as? IntroActivity)?.openColorsFragment() }
            // Tagged white text, so a later changeColorRecursively pass leaves the button colour
            // alone.
            setTextColorAndTag(Color.WHITE)
        }
    }
}
