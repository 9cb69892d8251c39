/*
 * Exercises text notes from the main screen. openApp points AppClass.db at the Room instance the
 * workers use, empties it, and starts on the main screen with the lock off. newNote opens the text
 * editor through the speed dial and optionally types a title and a body. notes() reads every
 * stored row and decrypts it. Saving finishes after back or after the app is left, so tests check
 * it through waitFor, which polls up to 100 times, 50 ms apart. The tests cover saving, bold and
 * italic styling with undo and redo, export, share, print, colour and emoji.
 */
package zennetro.securenotepad

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.leinardi.android.speeddial.FabWithLabelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.colorinjectors.repository.scheme.ColorsForSchemeRepository
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.notes.ShowEditActivity
import zennetro.securenotepad.notes.plainnote.edit.EditTextNoteFragment
import zennetro.securenotepad.notes.plainnote.editview.NoteEditText
import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.utils.decrypt
import java.io.File

/** Text notes: made from the launcher through the speed dial, kept in Room. */
class TextNotesTest : AppTest() {

    private fun openApp() {
        // Room's instances are statics that outlive Robolectric's per-test Application: the app
        // (AppClass.db) and the workers (AppDatabase.getDatabase) must share one, emptied.
        AppClass.db = AppDatabase.getDatabase(app).apply { clearAllTables() }
        SharedHelper(app).isFirstLaunch = false
        SharedHelper(app).setDisableLockScreenStatus(true)
        driver.start()
    }

    /** Opens the speed dial and taps its note action's button, as a user does. */
    private fun newNote(title: String? = null, text: String? = null) {
        driver.click("sd_main_fab")
        driver.find<FabWithLabelView>("fab_action_note").fab.performClick()
        driver.settle()
        title?.let { driver.type("actionBarEditText", it) }
        text?.let { driver.type("knife", it) }
    }

    private fun notes() = AppClass.db.notesDao().getAllNotesSync().map { it.decrypt() }

    private fun waitFor(condition: () -> Boolean) {
        repeat(100) { if (condition()) return; driver.settle(); Thread.sleep(50) }
        assertTrue(condition())
    }

    /**
     * Each shown text is trimmed before it is compared. A failed check lists every text found.
     */
    private fun assertShows(text: String) = driver.texts().let { assertTrue("$it", it.any { t -> t.trim() == text }) }

    /** Taps the card of the main list's (default grid) row with this title. */
    private fun open(title: String) {
        // Only attached children are searched, so the row must be on screen. first throws if no
        // title matches.
        val list = driver.find<RecyclerView>("recycler_view")
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.mainTitle)?.text == title }
            .findViewById<View>(R.id.mainCardView)!!.performClick()
        driver.settle()
    }

    @Test
    fun fabNoteActionOpensAnEmptyTextEditor() {
        openApp()
        newNote()
        val editor = driver.top() as ShowEditActivity
        assertTrue(editor.supportFragmentManager.findFragmentById(R.id.showEditContainer) is EditTextNoteFragment)
        assertEquals("", driver.find<EditText>("knife").text.toString())
    }

    @Test
    fun boldNoteIsSavedOnBackListedAfterRestartAndEdited() {
        openApp()
        newNote("Shopping", "Milk and bread")
        // Selecting 0..4 covers "Milk" only, so the saved HTML wraps just that word in <b>.
        driver.find<EditText>("knife").setSelection(0, 4)
        driver.click("bold").back()
        waitFor { notes().size == 1 }
        assertEquals("Shopping", notes()[0].title)
        assertTrue(notes()[0].text, notes()[0].text.contains("<b>Milk</b>"))

        driver.restart()
        open("Shopping")
        assertShows("Milk and bread")
        driver.menu("action_edit").type("knife", "Milk and eggs").back()
        waitFor { notes()[0].text.contains("eggs") }
        // One note after the edit shows that editing updates the existing row rather than
        // inserting a new one.
        assertEquals(1, notes().size)
    }

    /** Bold taken off the middle of a bold text leaves both sides bold. */
    @Test
    fun boldTakenOffTheMiddleKeepsBothSidesBold() {
        openApp()
        newNote(text = "Milk and bread")
        val knife = driver.find<NoteEditText>("knife")
        // The 0..14 selection makes all of "Milk and bread" bold. Turning bold off at 5..8 ("and")
        // splits the span in two.
        knife.setSelection(0, 14)
        driver.click("bold")
        knife.setSelection(5, 8)
        driver.click("bold")
        assertTrue(knife.toHtml(), knife.toHtml().contains("<b>Milk </b>and<b> bread</b>"))
    }

    @Test
    fun blankNoteIsNotStoredAndAnOpenNoteIsSavedWhenTheAppIsLeft() {
        openApp()
        newNote()
        driver.back()
        // A note with neither title nor text is not stored when the editor is left.
        assertEquals(0, notes().size)

        newNote(text = "Call Anna")
        // The app leaves the foreground: the process lifecycle reports ON_PAUSE (driven here, as
        // ProcessLifecycleOwner is a static that Robolectric's per-test Application doesn't reset).
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // The registry is raised to resumed first, so the following ON_PAUSE is a real transition
        // that its observers receive.
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        driver.settle()
        process.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        waitFor { notes().size == 1 }
        assertTrue(notes()[0].text.contains("Call Anna"))
    }

    @Test
    fun shownNoteIsExportedSharedAndPrinted() {
        openApp()
        newNote("Trip", "Pack the tent")
        driver.back()
        waitFor { notes().size == 1 }
        open("Trip")
        assertShows("Pack the tent")

        driver.menu("action_export_txt")
        // The lambda lists filesDir again on each call. singleOrNull stays null until exactly one
        // matching file exists.
        val txt = { app.filesDir.listFiles { f: File -> f.name.startsWith("Trip-") && f.name.endsWith(".txt") }!!.singleOrNull() }
        waitFor { txt() != null }
        // The exported file separates title and body with three newlines, while the shared text
        // below uses two. trimEnd ignores trailing newlines in both.
        assertEquals("Trip\n\n\nPack the tent", txt()!!.readText().trimEnd())
        driver.dialog()!!.dismiss()

        // Sharing starts a chooser, and the actual send intent is carried in its EXTRA_INTENT.
        shadowOf(driver.top()).clickMenuItem(R.id.action_share)
        val chooser = shadowOf(app).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Trip\n\nPack the tent", send.getStringExtra(Intent.EXTRA_TEXT)!!.trimEnd())

        // Printing only needs to complete without throwing.
        driver.menu("action_print")
    }

    @Test
    fun pickedNoteColourIsSaved() {
        openApp()
        newNote("Red", "x")
        driver.menu("action_color")
        // The first swatch's stored colour must equal allColors[0], so the swatch order follows
        // that list.
        driver.find<FlexboxLayout>("noteColorsContainer").getChildAt(0).performClick()
        // Cancelling the dialog keeps the colour already picked.
        driver.dialog()!!.cancel()
        driver.back()
        waitFor { notes().size == 1 }
        assertEquals(ColorsForSchemeRepository.allColors[0].colorHex, notes()[0].color)
    }

    @Test
    fun chosenEmojiIsSaved() {
        openApp()
        newNote("Mood", "good day")
        driver.click("emoji").click("emojiHappy").back()
        waitFor { notes().size == 1 }
        assertEquals(2, notes()[0].emoji)
    }

    @Test
    fun undoRemovesTheLastStyleAndRedoRestoresIt() {
        openApp()
        newNote(text = "abc")
        val knife = driver.find<NoteEditText>("knife")
        knife.setSelection(0, 3)
        // Undo right after italic removes it, and redo puts the same span back over "abc".
        driver.click("italic").click("undo")
        assertTrue(!knife.toHtml().contains("<i>"))
        driver.click("redo")
        assertTrue(knife.toHtml().contains("<i>abc</i>"))
    }
}
