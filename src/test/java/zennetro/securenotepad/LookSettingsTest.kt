/*
 * Checks the appearance settings: scheme colours, the settings screen's controls, premium fonts
 * and the launcher icon switch. startMain skips the intro and the lock before the main screen
 * starts. mainPaint polls the main window's background until a repaint has landed, and select sets
 * a spinner and lets its listener run. Most tests check both the stored preference and the screen
 * rebuilt from it, often after a restart.
 */
package zennetro.securenotepad

import android.content.ComponentName
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zennetro.securenotepad.colorinjectors.repository.scheme.ColorsForSchemeRepository
import zennetro.securenotepad.fonts.repository.FontsPrefs
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.main.MainActivity
import zennetro.securenotepad.main.adapters.AdapterPrefs
import zennetro.securenotepad.modules.settings.SettingsActivity
import java.time.Duration

class LookSettingsTest : AppTest() {

    private fun startMain() = driver.apply {
        SharedHelper(app).isFirstLaunch = false
        SharedHelper(app).setDisableLockScreenStatus(true)
        start()
    }

    /** The colour painted behind the main screen, once the repaint animation and the IO save are done. */
    private fun mainPaint(expected: Int): Int {
        // Each of up to 40 rounds advances the main looper by 400 ms, letting the colour animation
        // and the background save finish.
        repeat(40) {
            driver.settle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            val main = driver.stack.first { it.get() is MainActivity }.get()
            // The main window's background is expected to be a ColorDrawable.
            val color = (main.window.decorView.background as ColorDrawable).color
            if (color == expected) return color
            Thread.sleep(50)
        }
        // If the colour never matched, the last value read is returned so the caller's
        // assertEquals shows it.
        return (driver.stack.first { it.get() is MainActivity }.get().window.decorView.background as ColorDrawable).color
    }

    /** A palette colour and a wheel colour repaint the main screen; the last one survives a restart. */
    @Test
    fun schemeAndWheelColoursRepaintAndSurviveRestart() {
        startMain().menu("menu_color_switch")
        val palette = ColorsForSchemeRepository.lightColors[1].colorInt
        driver.find<ViewGroup>("lightColorsContainer").getChildAt(1).performClick()
        assertEquals(palette, mainPaint(palette))
        // The hex is typed without alpha, and the result is expected fully opaque as 0xFF336699.
        driver.click("openColorChooser").type("colorPickerHexText", "336699").click("colorDone")
        assertEquals(0xFF336699.toInt(), mainPaint(0xFF336699.toInt()))
        driver.restart()
        assertEquals(0xFF336699.toInt(), mainPaint(0xFF336699.toInt()))
        // The palette dialog closes when the wheel opens; a red "FF.." hex confirmed with the keyboard stays whole.
        driver.menu("menu_color_switch").click("openColorChooser")
        // Only one dialog is still showing, so the palette dialog closed when the wheel opened.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })
        driver.type("colorPickerHexText", "FF3300").done("colorPickerHexText").click("colorDone")
        assertEquals(0xFFFF3300.toInt(), mainPaint(0xFFFF3300.toInt()))
    }

    private fun select(id: String, position: Int) {
        // setSelection fires the spinner's listener, which the following settle processes.
        driver.find<Spinner>(id).setSelection(position)
        driver.settle()
    }

    /** Each control is kept in its preference and the main screen is built with it. */
    @Test
    fun settingsAreKeptAndApplied() {
        startMain().menu("menu_setting")
        assertTrue(driver.top() is SettingsActivity)
        select("settingSpinnerListStyle", 1)
        select("settingSpinnerTextSize", 3)
        select("settingSpinnerPasswordDelay", 2)
        driver.click("settingsDisableTitle").click("settingsDisableCounter").click("settingsEnableDateInTitle")
            .click("settingsDisableTagsMenu").click("settingDisableLockscreen")
        val helper = SharedHelper(app)
        assertEquals(1, AdapterPrefs.getAdapterType(app))
        // Text size position 3 is read back as 26.
        assertEquals(26, helper.getSavedTextSize())
        // Password delay position 2 is read back as 10.
        assertEquals(10, helper.getPasswordDelay())
        assertTrue(helper.isDisableTitleEnabled() && helper.isWordsCounterEnabled() && helper.isTagsMenuDisabled)
        assertTrue(SharedHelper.isDateAsTitleEnabled(app))
        // startMain had disabled the lock, so clicking the switch enables it again.
        assertFalse(helper.isDisableLockScreenEnabled())
        driver.back().restart()
        val main = driver.stack.first { it.get() is MainActivity }.get()
        // List style 1 makes the rebuilt main screen use a linear list.
        assertTrue(main.findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager is LinearLayoutManager)
        assertFalse(main.findViewById<ViewGroup>(R.id.mainTagsContainer)!!.isShown)
    }

    /** A premium font while unpaid offers the purchase and keeps the saved font. */
    @Test
    fun premiumFontOffersPurchaseAndKeepsFont() {
        startMain().menu("menu_setting")
        select("settingSpinnerFontStyle", 2)
        // Choosing position 2 while unpaid opens the purchase dialog.
        assertTrue(driver.dialog() != null)
        assertEquals(0, FontsPrefs.getSavedFontId(app))
        // The spinner returns to the saved font, so it does not show the rejected choice.
        assertEquals(0, driver.find<Spinner>("settingSpinnerFontStyle").selectedItemPosition)
        driver.click("adsRemoveClose")
        select("settingSpinnerFontStyle", 1)
        // Position 1 is saved without a purchase.
        assertEquals(1, FontsPrefs.getSavedFontId(app))
    }

    /** The calculator icon switch swaps the enabled launcher component, and back. */
    @Test
    fun calculatorIconSwitchesLauncher() {
        startMain().menu("menu_setting").click("settingsSimulateCalc")
        val pm = app.packageManager
        val calc = ComponentName(app, "zennetro.securenotepad.launchscreens.CalcLaunchActivity")
        val default = ComponentName(app, "zennetro.securenotepad.launchscreens.DefaultLaunchActivity")
        // Turning the switch on enables the calculator launcher component and disables the default
        // one. Turning it off reverses both.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(calc))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(default))
        driver.back().menu("menu_setting")
        assertTrue(driver.find<SwitchCompat>("settingsSimulateCalc").isChecked)
        driver.click("settingsSimulateCalc")
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(calc))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(default))
    }
}
