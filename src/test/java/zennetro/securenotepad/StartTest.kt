/*
 * Checks the first start after the intro. With no password stored, the app opens the set-password
 * screen; once a password is set, a restart opens the lock screen, and only the correct password
 * gets past it. The second test shows that two differing new passwords keep the set-password
 * screen open and store nothing, leaving getPassword at NO_PASSWORD.
 */
package zennetro.securenotepad

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.main.MainActivity
import zennetro.securenotepad.password.PasswordActivity

class StartTest : AppTest() {

    @Test
    fun firstStartSetsThePasswordAndTheNextStartAsksForIt() {
        SharedHelper(app).isFirstLaunch = false
        driver.start()
        assertEquals(PasswordActivity::class.java, driver.top().javaClass)
        driver.type("password_new", "1234").type("password_new2", "1234")
            .type("secretQuestion", "Pet").type("secretAnswer", "Rex").type("secret_word", "my pet")
            .click("new_pass_done")
        assertEquals(MainActivity::class.java, driver.top().javaClass)
        assertTrue(driver.find<android.view.View>("mainFab").isShown)

        driver.restart()
        assertEquals(PasswordActivity::class.java, driver.top().javaClass)
        // A wrong password must leave the lock screen on top, not just fail silently.
        driver.type("password", "9999").done("password")
        assertEquals(PasswordActivity::class.java, driver.top().javaClass)
        driver.type("password", "1234").done("password")
        assertEquals(MainActivity::class.java, driver.top().javaClass)
    }

    @Test
    fun newPasswordsThatDifferAreRefused() {
        SharedHelper(app).isFirstLaunch = false
        driver.start()
            .type("password_new", "1234").type("password_new2", "4321")
            .type("secretQuestion", "Pet").type("secretAnswer", "Rex").type("secret_word", "my pet")
            .click("new_pass_done")
        assertEquals(PasswordActivity::class.java, driver.top().javaClass)
        assertEquals(SharedHelper.NO_PASSWORD, SharedHelper.getPassword(app))
    }
}
