/*
 * Inflates the closing page of the intro and wires its single button, which is the way out of the
 * intro flow.
 */
package zennetro.securenotepad.intro.fragments

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.setTextColorAndTag
import zennetro.securenotepad.databinding.IntroEndBinding
import zennetro.securenotepad.helpers.SharedHelper

/**
 * Last intro step: closing it marks the first launch done and reports RESULT_OK to MainActivity.
 */
class IntroEnd : IntroBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.intro_end, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = IntroEndBinding.bind(view)
        binding.ieClose.apply {
            setOnClickListener {
                // Written before setResult and finish, so the first-launch flag is already cleared
                // whatever the caller does on RESULT_OK.
                SharedHelper(requireContext()).isFirstLaunch = false
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
            }
            // Setting the colour through the tag helper also marks the button, so
            // changeColorRecursively keeps it white when the screen is recoloured.
            setTextColorAndTag(Color.WHITE)
        }
    }
}
