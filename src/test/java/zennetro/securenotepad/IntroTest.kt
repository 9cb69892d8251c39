package zennetro.securenotepad

import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import zennetro.securenotepad.colorinjectors.model.ColoredActivity
import zennetro.securenotepad.colorinjectors.repository.scheme.ColorsForSchemeRepository
import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.intro.IntroActivity
import zennetro.securenotepad.main.MainActivity

class IntroTest : AppTest() {

    /** A new user walks the intro to its end; password, colour and diary style are kept, the intro doesn't come back. */
    @Test
    fun introRunsOnceAndKeepsChoices() {
        driver.start()
        assertTrue(driver.top() is IntroActivity)
        driver.click("ifBottomButton")
        val color = ColorsForSchemeRepository.darkColors[2].colorInt
        driver.find<ViewGroup>("darkColorsContainer").getChildAt(2).performClick()
        driver.settle().click("icBottomButton")
        driver.type("ipPassword", "1234").type("ipPassword2", "1234").type("ipHint", "h")
            .type("secretQuestion", "q").type("secretAnswer", "a").click("ipDone")
        driver.click("ibDontNeed").click("introIntNo").click("idDiaryStyle").click("ieClose")
        // MainActivity offers ad removal after the intro while unpaid (asserted last).
        val offered = driver.dialog()?.findViewById<android.view.View>(R.id.adsRemoveButton) != null
        val helper = SharedHelper(app)
        assertFalse(helper.isFirstLaunch)
        assertEquals("1234", EnHelper.getEncryption().decryptOrNull(helper.password))
        assertTrue(SharedHelper.isDateAsTitleEnabled(app))
        driver.restart()
        assertFalse(driver.stack.any { it.get() is IntroActivity })
        val main = driver.stack.first { it.get() is MainActivity }.get() as ColoredActivity
        assertEquals(color, main.colorScheme.backgroundColor)
        assertTrue(offered)
    }

    /** "Don't need" a password: the lock is off and the intruder step is skipped. */
    @Test
    fun noPasswordSkipsIntruderStep() {
        driver.start().click("ifBottomButton").click("icBottomButton").click("ipDontNeed").click("ibDontNeed")
        assertTrue(SharedHelper.isLockScreenDisabled(app))
        driver.click("idNoTitle").click("ieClose")
        assertTrue(SharedHelper.isDisableTitleEnabled(app))
        assertFalse(SharedHelper(app).isFirstLaunch)
    }
}
