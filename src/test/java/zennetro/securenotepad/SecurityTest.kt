/*
 * Covers the app lock: setting and recovering the password, the delay before it locks again,
 * fingerprint unlock, turning the lock and its screenshot block off and on, intruder photos after
 * wrong passwords, and per-note passwords behind the premium purchase. Every test starts with
 * freshProcess. Every test ends by resetting the paid flag and calling detachApp. Both steps are
 * needed because the database and ProcessLifecycleOwner are statics that would otherwise carry
 * notes and lock timers into the next test. lockedUser writes a password with recovery data
 * straight into SharedHelper so a test can start at the lock screen. unlock types a password and
 * submits it.
 */
package zennetro.securenotepad

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.hardware.Camera
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowToast
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.intruders.IntrudersActivity
import zennetro.securenotepad.main.MainActivity
import zennetro.securenotepad.notes.ShowEditActivity
import zennetro.securenotepad.password.PasswordActivity
import zennetro.securenotepad.room.AppDatabase

class SecurityTest : AppTest() {

    @Before
    fun fresh() = freshProcess()

    @After
    fun close() {
        BillingClient.setPaidForTest(false)
        detachApp()
    }

    /** A user who went through the intro and set the app password "1234". */
    private fun lockedUser(): SharedHelper = SharedHelper(app).apply {
        isFirstLaunch = false
        // setNewPassword receives the value returned by encryptOrNull, not the plain text.
        setNewPassword(EnHelper.getEncryption().encryptOrNull("1234"))
        saveHint("four digits")
        saveRestorationQuestion("Pet?")
        saveRestorationAnswer("Rex")
    }

    /** The app leaves the foreground, then some time passes. */
    private fun leave(waitMs: Long = 0) {
        // Thread.sleep lets real time pass after leaving. The delay test needs this, because it
        // waits 2500 ms here.
        driver.leave()
        Thread.sleep(waitMs)
    }

    private fun unlock(password: String) = driver.type("password", password).done("password")

    private fun string(id: Int) = app.getString(id)

    @Test
    fun lockScreenSetsPasswordWithHintAndRecoversItOnlyWithTheRightAnswer() {
        SharedHelper(app).isFirstLaunch = false
        driver.start()
        assertTrue(driver.top() is PasswordActivity)
        // Submitting matching new passwords with a hint and a recovery question must lead straight
        // to the main screen.
        driver.type("password_new", "1234").type("password_new2", "1234").type("secret_word", "four digits")
            .type("secretQuestion", "Pet?").type("secretAnswer", "Rex").click("new_pass_done")
        assertTrue(driver.top() is MainActivity)

        leave()
        driver.start()
        assertTrue(driver.top() is PasswordActivity)
        driver.click("hint")
        assertEquals("four digits", ShadowToast.getTextOfLatestToast())
        driver.click("passwordRecover")
        assertEquals("Pet?", driver.find<TextView>("remindQuestion").text.toString())
        // A wrong answer keeps the success container hidden. The next attempt expects a match
        // despite different case and surrounding spaces.
        driver.type("remindAnswerInput", "Cat").click("remindSendButton")
        assertFalse(driver.find<View>("remindSuccessContainer").isShown)
        driver.type("remindAnswerInput", " rex ").click("remindSendButton")
        assertEquals("1234", driver.find<TextView>("remindSuccessPassword").text.toString())
        // Closes the recovery dialog so the lock screen's password field is used next.
        driver.dialog()!!.dismiss()

        unlock("0000")
        assertTrue(driver.top() is PasswordActivity)
        unlock("1234")
        assertTrue(driver.top() is MainActivity)
    }

    @Test
    fun passwordDelayKeepsTheLockAwayOnlyWithinItsWindow() {
        // With the delay saved, coming back at once skips the lock, but coming back after 2500 ms
        // shows it again.
        lockedUser().savePasswordDelay(2)
        driver.start()
        unlock("1234")
        leave()
        driver.start()
        assertTrue(driver.top() is MainActivity)
        leave(2500)
        driver.start()
        assertTrue(driver.top() is PasswordActivity)
    }

    @Test
    fun fingerprintUnlocks() {
        lockedUser()
        // The feature flag, detected hardware, one enrolled fingerprint and the permission are all
        // in place before start, when the lock screen decides whether to show the fingerprint
        // control.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        val fingerprints = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
        fingerprints.setIsHardwareDetected(true)
        fingerprints.setDefaultFingerprints(1)
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT)
        driver.start()
        assertTrue(driver.find<View>("passwordFingerprint").isShown)
        fingerprints.authenticationSucceeds()
        driver.settle()
        assertTrue(driver.top() is MainActivity)
    }

    @Test
    fun settingsDisableTheLockAndItsScreenshotBlockAndTurnThemBackOn() {
        lockedUser()
        driver.start()
        // FLAG_SECURE on the lock screen's window blocks screenshots while the lock is enabled; it
        // must be gone once the lock is disabled.
        assertTrue(driver.top().window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        unlock("1234")
        driver.menu("menu_setting")
        // Setting isChecked fires the switch's change listener the same way a tap does.
        driver.find<CompoundButton>("settingDisableLockscreen").isChecked = true
        leave()
        driver.start()
        assertTrue(driver.top() is MainActivity)
        assertEquals(0, driver.top().window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
        driver.menu("menu_setting")
        // Turning the lock back on must bring up the lock screen right away, without leaving the
        // app.
        driver.find<CompoundButton>("settingDisableLockscreen").isChecked = false
        driver.settle()
        assertTrue(driver.top() is PasswordActivity)
    }

    @Test
    fun wrongPasswordsTakeIntruderPhotosAnnouncedOnce() {
        lockedUser().setIntruderSnapshotStatus(true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Camera permission and one front-facing camera let a snapshot be taken on each wrong
        // password.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        driver.start()
        unlock("0000")
        // idleFor advances the main looper's clock by one second, running delayed work such as the
        // snapshot before the next attempt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        unlock("1111")
        unlock("1234")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Two wrong passwords followed by the right one must announce the intruders. Its list then
        // holds one entry per wrong password, 2 here.
        assertTrue(driver.texts().contains(string(R.string.intruder_title)))
        driver.dialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(driver.top() is IntrudersActivity)
        assertEquals(2, driver.find<RecyclerView>("intrudersRV").adapter!!.itemCount)
        driver.back()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After the intruders screen has been visited, the announcement does not come back.
        assertFalse(driver.texts().contains(string(R.string.intruder_title)))
    }

    @Test
    fun notePasswordIsPremiumThenProtectsTheNoteUntilDeleted() {
        SharedHelper(app).apply { isFirstLaunch = false; setDisableLockScreenStatus(true) }
        driver.start()
        (driver.top() as MainActivity).startCreateNoteActivity(0)
        driver.settle().type("knife", "secret plan").click("notePassword")
        // Without a purchase, the note password button offers the premium dialog instead.
        assertTrue(driver.texts().contains(string(R.string.premium_title)))

        BillingClient.setPaidForTest(true)
        // The paid flag is set first, so accepting the dialog and tapping the purchase button
        // completes the purchase.
        driver.dialogButton(DialogInterface.BUTTON_POSITIVE).click("adsRemoveButton")
        driver.click("notePassword")
        // Mismatched entries ("77" and "78") are refused and the dialog stays open. The second
        // field is then corrected and the entries are submitted again.
        driver.type("notePasswordDialogInput1", "77").type("notePasswordDialogInput2", "78").click("notePasswordDialogDone")
        driver.type("notePasswordDialogInput2", "77").click("notePasswordDialogDone")
        driver.back()
        assertTrue(driver.top() is MainActivity)

        firstRow().performClick()
        // A wrong note password leaves the main screen on top; the right one opens the note.
        driver.settle().type("notePasswordInput", "00").dialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(driver.top() is MainActivity)
        driver.type("notePasswordInput", "77").dialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(driver.top() is ShowEditActivity)

        // Tapping the password button again in edit mode and confirming removes the password, so
        // the next open goes straight to the note.
        driver.menu("action_edit").click("notePassword").dialogButton(DialogInterface.BUTTON_POSITIVE)
        driver.back()
        assertTrue(driver.top() is MainActivity)
        firstRow().performClick()
        driver.settle()
        assertTrue(driver.top() is ShowEditActivity)
    }

    /** The first note on the main list, once the database has delivered it. */
    private fun firstRow(): View {
        // Polls up to 100 times, 50 ms apart, until row 0 is bound. It returns the row's card, or
        // the whole item view if it has no card, and fails after about five seconds.
        val rv = driver.find<RecyclerView>("recycler_view")
        repeat(100) {
            rv.findViewHolderForAdapterPosition(0)?.itemView?.let { return it.findViewById(R.id.mainCardView) ?: it }
            driver.settle(); Thread.sleep(50)
        }
        error("no note on the main list")
    }
}

/**
 * Statics outlive a test under Robolectric: empties the database and detaches earlier tests'
 * applications from the process lifecycle (they would still set the lock's timers).
 */
internal fun AppTest.freshProcess() {
    // Clears the tables only when a database instance already exists.
    AppDatabase.getInstance()?.clearAllTables()
    val lifecycle = ProcessLifecycleOwner.get().lifecycle
    // LifecycleRegistry has no public way to list its observers, so its private observerMap field
    // is read through reflection.
    val observers = LifecycleRegistry::class.java.getDeclaredField("observerMap").apply { isAccessible = true }
        .get(lifecycle) as Iterable<Map.Entry<LifecycleObserver, *>>
    // Removes only AppClass observers other than this test's app. map copies the keys into a list
    // first, so removal does not change the map while it is being iterated.
    observers.map { it.key }.filter { it is AppClass && it !== app }.forEach { lifecycle.removeObserver(it) }
}

/** Detaches this test's application from the process lifecycle before AppTest stops the app, so its lock timers stay out of the next test. */
internal fun AppTest.detachApp() = ProcessLifecycleOwner.get().lifecycle.removeObserver(app as LifecycleObserver)
