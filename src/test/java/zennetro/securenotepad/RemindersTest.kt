/*
 * Follows text-note reminders end to end. noteWithReminder creates a note from the speed dial,
 * sets a date and time through the reminder dialog's pickers, and leaves the editor. The saved
 * reminder then appears as an alarm on the shadow AlarmManager. Each alarm's PendingIntent request
 * code is the note id, so alarmIds and noteId together show which notes hold alarms. Saving and
 * scheduling finish after the test's own calls return, so every check on alarms goes through
 * waitFor rather than asserting at once.
 */
package zennetro.securenotepad

import android.Manifest
import android.app.AlarmManager
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.leinardi.android.speeddial.FabWithLabelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.main.MainActivity
import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.utils.decrypt
import java.util.Calendar

/** Reminders of text notes: picked in NotificationDialog, set on save, posted, dismissed, removed. */
class RemindersTest : AppTest() {

    private val alarmManager get() = app.getSystemService(AlarmManager::class.java)!!
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun openApp() {
        SharedHelper(app).isFirstLaunch = false
        SharedHelper(app).setDisableLockScreenStatus(true)
        // The user allows notifications when the notify button asks (API 33+).
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        driver.start()
    }

    /**
     * Stored notes are encrypted, so each one is decrypted before titles are compared. first
     * throws if no note has the title, and the !! fails if its id is still null.
     */
    private fun noteId(title: String) = AppClass.db.notesDao().getAllNotesSync().map { it.decrypt() }.first { it.title == title }._id!!

    /** Alarms by note id (the PendingIntent's request code). */
    private fun alarmIds() = shadowOf(alarmManager).scheduledAlarms.map { shadowOf(it.operation).requestCode }

    private fun waitFor(condition: () -> Boolean) {
        // Polls at most 100 times, 50 ms apart, settling between tries. The final assertTrue
        // reports the failure when the condition never held.
        repeat(100) { if (condition()) return; driver.settle(); Thread.sleep(50) }
        assertTrue(condition())
    }

    private fun pick(dialog: Dialog) {
        // Confirms the picker's value. settle then runs the resulting work before the next picker
        // is opened.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        driver.settle()
    }

    /**
     * The platform DatePickerDialog and TimePickerDialog extend android.app.AlertDialog, so this
     * cast gives access to their buttons.
     */
    private fun Dialog.getButton(which: Int) = (this as android.app.AlertDialog).getButton(which)

    /** Makes a text note from the speed dial and gives it a reminder at [at] through the pickers. */
    private fun noteWithReminder(title: String, at: Calendar) {
        driver.click("sd_main_fab")
        driver.find<FabWithLabelView>("fab_action_note").fab.performClick()
        driver.settle().type("actionBarEditText", title).type("knife", "text").click("notify")
        val reminder = driver.dialog()!!
        // Each picker is fetched as the latest dialog. It must be read right after its field is
        // tapped, before any other dialog opens.
        reminder.findViewById<View>(R.id.dtPickerDate)!!.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH))
            pick(this)
        }
        reminder.findViewById<View>(R.id.dtPickerTime)!!.performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE))
            pick(this)
        }
        reminder.findViewById<View>(R.id.dtPickerDone)!!.performClick()
        // Going back leaves the editor, and that save is what sets the reminder.
        driver.settle().back()
    }

    /**
     * Returns a calendar offset from now. Negative minutes give a past time, which the third test
     * uses.
     */
    private fun inMinutes(minutes: Int) = Calendar.getInstance().apply { add(Calendar.MINUTE, minutes) }

    @Test
    fun reminderAlarmPostsNotificationWhichDismissesAndOpensTheApp() {
        openApp()
        noteWithReminder("Soon", inMinutes(5))
        // The second reminder is three days ahead, so the earliest alarm picked below is the
        // five-minute one.
        noteWithReminder("Later", inMinutes(3 * 24 * 60))
        waitFor { alarmIds().size == 2 }

        // Fires the alarm with the smallest trigger time directly, without moving the clock
        // forward.
        shadowOf(alarmManager).scheduledAlarms.minByOrNull { it.triggerAtMs }!!.operation!!.send()
        driver.settle()
        val posted = notifications.allNotifications.single()
        assertEquals("Soon", posted.extras.getCharSequence("android.text").toString())
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)

        // The notification's first action dismisses it, which must leave no notification posted.
        posted.actions[0].actionIntent.send()
        driver.settle()
        assertEquals(0, notifications.allNotifications.size)
    }

    @Test
    fun removingAReminderCancelsItsAlarm() {
        openApp()
        noteWithReminder("Later", inMinutes(60))
        // Comparing to a one-element list proves there is exactly one alarm and that it belongs to
        // this note.
        waitFor { alarmIds() == listOf(noteId("Later")) }

        val list = driver.find<RecyclerView>("recycler_view")
        // The list holds only this note, so its first child is the row to open.
        list.getChildAt(0).findViewById<View>(R.id.mainCardView)!!.performClick()
        driver.settle().menu("action_edit").click("notify")
        // Removing the reminder from the dialog must cancel the note's alarm, leaving none
        // scheduled.
        driver.dialog()!!.findViewById<View>(R.id.dtPickerRemove)!!.performClick()
        driver.settle()
        assertEquals(emptyList<Int>(), alarmIds())
    }

    @Test
    fun reminderInThePastSetsNoAlarmAndBootSetsOnlyTheOneAhead() {
        openApp()
        // A reminder one day in the past must set no alarm, so only the note ahead is expected.
        noteWithReminder("Past", inMinutes(-24 * 60))
        noteWithReminder("Ahead", inMinutes(24 * 60))
        waitFor { alarmIds() == listOf(noteId("Ahead")) }

        // A reboot drops every alarm; BootReceiver sets again the reminders still ahead.
        shadowOf(alarmManager).scheduledAlarms.forEach { alarmManager.cancel(it.operation!!) }
        app.sendBroadcast(android.content.Intent(android.content.Intent.ACTION_BOOT_COMPLETED)
            .setClass(app, zennetro.securenotepad.notification.BootReceiver::class.java))
        // Only the reminder still ahead comes back after the boot broadcast; the past one stays
        // without an alarm.
        waitFor { alarmIds() == listOf(noteId("Ahead")) }
    }
}
