/*
 * Shows the colour scheme picker as the onboarding colours page and saves each chosen colour as
 * the main injected colour. ShowColorSchemeDialog builds the picker view. Its chooser button and
 * progress indicator are hidden before it is added to this page's container. The bottom button
 * moves on to the password page.
 */
package zennetro.securenotepad.intro.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import org.koin.android.ext.android.inject

import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.repository.InjectPrefs
import zennetro.securenotepad.colorinjectors.setTextColorAndTag
import zennetro.securenotepad.colors.scheme.ShowColorSchemeDialog
import zennetro.securenotepad.databinding.IntroColorBinding
import zennetro.securenotepad.intro.IntroActivity
import zennetro.securenotepad.utils.hide

class IntroColors : IntroBaseFragment() {

    private val injectPrefs by inject<InjectPrefs>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.intro_color, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = IntroColorBinding.bind(view)
        val v = ShowColorSchemeDialog
            .getColorsView(requireColorActivity(), null) { model, _ ->
                injectPrefs.saveMainInjectColor(model.colorInt)
            }
        v.findViewById<View>(R.id.openColorChooser).hide()
        v.findViewById<View>(R.id.dailyColorsProgress).hide()
        binding.icIncludeContainer.addView(v)
        binding.icBottomButton.apply {
            setOnClickListener { (activity as? IntroActivity)?.openPasswordFragment() }
            setTextColorAndTag(Color.WHITE)
        }
    }

}
