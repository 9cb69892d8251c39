/*
 * Lets the user choose how note titles behave: the date as the title, no title, or a custom title.
 * Each choice then opens the end page. The first two choices write one flag through SharedHelper
 * before advancing. The custom option writes nothing and leaves the stored settings as they were.
 */
package zennetro.securenotepad.intro.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import zennetro.securenotepad.R
import zennetro.securenotepad.databinding.IntroDiaryBinding
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.intro.IntroActivity

class IntroDiary : IntroBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.intro_diary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = IntroDiaryBinding.bind(view)
        val helper = SharedHelper(requireContext())
        binding.idDiaryStyle.setOnClickListener {
            helper.setDateAsTitle(true)
            openNext()
        }
        binding.idNoTitle.setOnClickListener {
            helper.setDisableTitleStatus(true)
            openNext()
        }
        binding.idCustomTitle.setOnClickListener {
            openNext()
        }
    }

    /**
     * The as? cast makes this a no-op when the host is not IntroActivity.
     */
    private fun openNext() {
        (activity as? IntroActivity)?.openEndFragment()
    }
}
