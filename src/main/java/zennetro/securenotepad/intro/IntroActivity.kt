/*
 * Hosts the onboarding flow, swapping one intro fragment at a time into introContainer and
 * recolouring the layout whenever the colour scheme changes. Fragments advance the flow by calling
 * the public open methods here. Each method replaces the current fragment without adding it to the
 * back stack, so Back leaves the activity rather than stepping through earlier pages. The first
 * page is placed only on a fresh start, and openIntruderFragment jumps straight to the diary page
 * when the lock screen is disabled.
 */
package zennetro.securenotepad.intro

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.changeColorRecursively
import zennetro.securenotepad.colorinjectors.log
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.model.OnColorChanged
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.activity.ColoredActivityImpl
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.intro.fragments.IntroBackup
import zennetro.securenotepad.intro.fragments.IntroColors
import zennetro.securenotepad.intro.fragments.IntroDiary
import zennetro.securenotepad.intro.fragments.IntroEnd
import zennetro.securenotepad.intro.fragments.IntroFirst
import zennetro.securenotepad.intro.fragments.IntroIntruder
import zennetro.securenotepad.intro.fragments.IntroPassword

class IntroActivity : ColoredActivityImpl() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        supportActionBar?.hide()
        // The listener recolours every descendant of the content view's first child, which is the
        // layout set by setContentView. Exceptions are only printed, so a failed recolour does not
        // end the activity.
        addOnColorChangedListener(object : OnColorChanged {
            override fun onColorChanged(newColorScheme: ColorSchemeModel) {
                log("color changed")
                try {
                    (findViewById<View>(android.R.id.content) as? ViewGroup)
                        ?.getChildAt(0)
                        ?.let { root -> root.changeColorRecursively(newColorScheme) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // Skipped on recreation because the fragment manager restores the current page itself;
        // replacing it here would send the user back to the first page.
        if (savedInstanceState == null) {
            openStartFragment()
        }
    }

    private fun openStartFragment() {
        supportFragmentManager.beginTransaction().replace(R.id.introContainer, IntroFirst()).commit()
    }

    fun openColorsFragment() {
        supportFragmentManager.beginTransaction().replace(R.id.introContainer, IntroColors())
            .commit()
    }

    fun openPasswordFragment() {
        supportFragmentManager.beginTransaction().replace(R.id.introContainer, IntroPassword())
            .commit()
    }

    fun openBackupFragment() {
        supportFragmentManager.beginTransaction().replace(R.id.introContainer, IntroBackup())
            .commit()
    }

    fun openIntruderFragment() {
        // When SharedHelper reports the lock screen disabled, the intruder page is bypassed and
        // the diary page opens in its place.
        if (SharedHelper.isLockScreenDisabled(this)) openDiaryFragment()
        else supportFragmentManager.beginTransaction().replace(R.id.introContainer, IntroIntruder())
            .commit()
    }

    fun openDiaryFragment() {
        supportFragmentManager.beginTransaction().replace(R.id.introContainer, IntroDiary()).commit()
    }

    fun openEndFragment() {
        supportFragmentManager.beginTransaction().replace(R.id.introContainer, IntroEnd()).commit()
    }

    companion object {
        const val reqCode = 717
    }

}
