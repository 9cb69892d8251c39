/*
 * Checks the remove-ads purchase and the rate prompt from the main screen. The billing client is
 * switched between unpaid and paid with the static BillingClient.setPaidForTest, and closeApp sets
 * it back to unpaid after every test so a paid state cannot leak into the next one. Each test
 * enters through startMain, which leaves the lock screen off. mainMenu builds a new options menu
 * from the top activity on each call, so item visibility reflects the purchase state at that
 * moment.
 */
package zennetro.securenotepad

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.BillingClient
import org.junit.After
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowToast
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.main.MainActivity
import zennetro.securenotepad.subs.SubSharedHelper

class PurchaseTest : AppTest() {

    /**
     * Both settings are written before start(), because the app reads them when it starts. Without
     * them the first screen is a different one, as StartTest and SecurityTest show.
     */
    private fun startMain() = driver.apply {
        SharedHelper(app).isFirstLaunch = false
        SharedHelper(app).setDisableLockScreenStatus(true)
        start()
    }

    private fun mainMenu() = RoboMenu(app).also { driver.top().onCreateOptionsMenu(it) }

    @After
    fun closeApp() {
        BillingClient.setPaidForTest(false)
    }

    /** While unpaid the offer shows, buying ends unpaid and restore finds nothing. */
    @Test
    fun unpaidPurchaseAndRestoreKeepAds() {
        startMain().menu("menu_remove_ads")
        assertTrue(driver.texts().any { it.contains("$1.99") })
        driver.click("adsRemoveButton")
        // An unpaid purchase fails at once with the unable_subscribe toast and leaves nothing
        // bought.
        assertEquals(app.getString(R.string.unable_subscribe), ShadowToast.getTextOfLatestToast())
        driver.click("adsRestoreButton")
        val nothing = app.getString(R.string.ads_nothing_found)
        // The restore result comes back asynchronously. The loop polls up to 100 times, 50 ms
        // apart (about five seconds), and stops settling once the expected toast is showing.
        repeat(100) { if (ShadowToast.getTextOfLatestToast() != nothing) { driver.settle(); Thread.sleep(50) } }
        assertEquals(nothing, ShadowToast.getTextOfLatestToast())
        assertFalse(SharedHelper.isAdsDisabled(app))
        assertTrue(mainMenu().findItem(R.id.menu_remove_ads).isVisible)
    }

    /** A paid purchase removes ads, hides the menu item and adds manage subscriptions, which opens the store page. */
    @Test
    fun paidPurchaseHidesItemAndManagesSubscriptions() {
        BillingClient.setPaidForTest(true)
        startMain().menu("menu_remove_ads").click("adsRemoveButton")
        // A paid purchase completes with no dialog left open. Both the ads flag and the bought
        // flag must then be set.
        assertNull(driver.dialog())
        assertTrue(SharedHelper.isAdsDisabled(app) && SubSharedHelper.isNoAdsBought(app))
        val menu = mainMenu()
        assertFalse(menu.findItem(R.id.menu_remove_ads).isVisible)
        shadowOf(driver.top()).clickMenuItem(menu.findItem(123).itemId)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://play.google.com/store/account/subscriptions", intent.dataString)
    }

    /** With ads on and no ad loaded (stand-ins), every back path with an interstitial returns to the main screen. */
    @Test
    fun adBackPathsContinue() {
        startMain()
        for (item in listOf("menu_setting", "menu_images", "menu_locations")) {
            driver.menu(item).back()
            assertTrue(item, driver.top() is MainActivity)
        }
    }

    /** After the code's number of starts the rate prompt shows once; its rate action opens the store page. */
    @Test
    fun ratePromptShowsOnceAndOpensStore() {
        startMain()
        var starts = 1
        // The loop restarts until a dialog shows, capped at 10 starts. If no prompt ever appears,
        // the cast below fails instead of looping forever. starts > 1 proves the prompt does not
        // appear on the first start.
        while (driver.dialog() == null && starts < 10) { driver.restart(); starts++ }
        val dialog = driver.dialog() as AlertDialog
        assertTrue(starts > 1)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idles the main looper so the work posted by the click runs before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.dataString!!.endsWith("details?id=zennetro.securenotepad"))
        // Another restart after the rate action must show no prompt, which proves it is shown only
        // once.
        driver.settle().restart()
        assertNull(driver.dialog())
    }
}
