/*
 * Tests how notes are organised on the main screen: grid or list layout, time display, pinning
 * under each sort, trash, tags and search. Each test starts from a fresh process and, afterwards,
 * resets the list layout preference and detaches the app. startWithNotes writes three encrypted
 * notes straight into the Room DAO before the main screen starts, so they are listed on launch.
 * The helpers read titles from the adapter's dataList and bind rows by scrolling to them.
 */
package zennetro.securenotepad

import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.categories.activities.TagsManageActivity
import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.main.MainActivity
import zennetro.securenotepad.main.adapters.AdapterPrefs
import zennetro.securenotepad.main.adapters.BaseAdapter
import zennetro.securenotepad.main.adapters.list.MainListAdapter
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.search.SearchActivity
import zennetro.securenotepad.utils.Utils
import zennetro.securenotepad.utils.encrypt
import java.io.File
import java.util.Calendar
import java.util.Locale

class OrganiseTest : AppTest() {

    @Before
    fun fresh() = freshProcess()

    @After
    fun close() {
        // The layout preference persists beyond the test, and one test switches it to 1, so it is
        // reset here.
        AdapterPrefs.saveAdapterType(app, 0)
        detachApp()
    }

    /** The app with three notes, past the intro and without the lock. */
    private fun startWithNotes(): AppDriver {
        SharedHelper(app).apply { isFirstLaunch = false; setDisableLockScreenStatus(true) }
        // Touching the stack starts the process, so AppClass.db exists before the notes are
        // seeded.
        driver.stack // the process starts (database ready)
        // The dates 1000, 2000 and 3000 give a newest-first order of Gamma, Alpha, Beta.
        seed("Beta", "<p>old one</p>", 1000, color = "#ff0000")
        seed("Alpha", "<p>buy fresh milk</p>", 2000, color = "#00ff00")
        seed("Gamma", """[{"title":"eggs dozen","isChecked":false}]""", 3000, type = Utils.TYPE_LIST)
        driver.start()
        // At least three, because some tests seed extra notes before calling this.
        waitFor("the notes") { titles().size >= 3 }
        return driver
    }

    /**
     * The note is encrypted before it is inserted, and its date is stored as a string of
     * milliseconds.
     */
    private fun seed(title: String, text: String, date: Long, type: Int = Utils.TYPE_NOTE, color: String? = null, password: String? = null) =
        AppClass.db.notesDao().addNote(
            NoteModel(null, title, text, color, date.toString(), type, password = password).encrypt()
        )

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Up to 100 rounds of settle plus a 50 ms sleep; error throws if the condition never
        // holds.
        repeat(100) { if (condition()) return; driver.settle(); Thread.sleep(50) }
        error("timed out waiting for $what")
    }

    /**
     * Throws unless the top activity is the main screen with an adapter.
     */
    private val mainAdapter: BaseAdapter get() = (driver.top() as MainActivity).adapter!!

    private fun titles(): List<String> = mainAdapter.dataList.map { EnHelper.decodeString(it.title) ?: "" }

    /**
     * Scrolling first makes sure a view holder is bound. A title missing from the list gives
     * position -1, and the !! below then fails.
     */
    private fun row(title: String): View {
        val rv = driver.find<RecyclerView>("recycler_view")
        val position = titles().indexOf(title)
        rv.scrollToPosition(position)
        driver.settle()
        val item = rv.findViewHolderForAdapterPosition(position)!!.itemView
        return item.findViewById(R.id.mainCardView) ?: item
    }

    /** Picks an item of the popup menu on screen. */
    private fun popupPick(itemId: Int) {
        val list = driver.all(shadowOf(app).latestPopupWindow.contentView, ListView::class.java).first()
        // first throws if the popup has no item with that id.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == itemId }
        list.performItemClick(null, position, 0)
        driver.settle()
    }

    private fun sortBy(itemId: Int) {
        driver.menu("menu_sort")
        popupPick(itemId)
    }

    @Test
    fun mainScreenListsNotesAsGridOrListBySetting() {
        startWithNotes()
        val rv = driver.find<RecyclerView>("recycler_view")
        assertTrue(rv.layoutManager is StaggeredGridLayoutManager)
        assertEquals(listOf("Gamma", "Alpha", "Beta"), titles())
        // Changing the preference makes the main screen swap to a linear layout manager and the
        // list adapter.
        AdapterPrefs.saveAdapterType(app, 1)
        driver.settle()
        assertTrue(rv.layoutManager is LinearLayoutManager && rv.adapter is MainListAdapter)
        assertEquals(3, rv.adapter!!.itemCount)
    }

    /** In the US locale a note saved today at half past noon shows 12:30 PM on its row. */
    @Test
    fun noonNoteShowsTwelveOnItsRow() {
        val locale = Locale.getDefault()
        // The previous default locale is restored in finally, so later tests don't run in the US
        // locale.
        Locale.setDefault(Locale.US)
        try {
            SharedHelper(app).isFirstLaunch = false
            driver.stack
            // Today's date at 12:30, with the seconds taken from now.
            val noon = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 12); set(Calendar.MINUTE, 30) }
            seed("Noon", "<p>lunch</p>", noon.timeInMillis)
            // Adds the three standard notes, for four in all.
            startWithNotes()
            assertEquals("12:30 PM", row("Noon").findViewById<TextView>(R.id.mainDate)!!.text.toString())
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun pinnedNoteStaysFirstUnderEverySort() {
        startWithNotes()
        row("Beta").performLongClick()
        driver.settle()
        driver.tapText(app.getString(R.string.pin))
        waitFor("Beta pinned first") { titles().first() == "Beta" }
        sortBy(R.id.sort_title)
        // Under the title sort the pinned Beta stays first, followed by Alpha and Gamma.
        assertEquals(listOf("Beta", "Alpha", "Gamma"), titles())
        sortBy(R.id.sort_color)
        assertEquals("Beta", titles().first())
        sortBy(R.id.sort_date)
        // Under the date sort, after Beta come Gamma (3000) and then Alpha (2000), newest first.
        assertEquals(listOf("Beta", "Gamma", "Alpha"), titles())
    }

    @Test
    fun trashedNoteIsRestoredThenDeletedForeverAndTrashEmptied() {
        startWithNotes()
        // Alpha has a photo and a voice note, stored under its uid as the editor stores them.
        fun uidOf(title: String) = AppClass.db.notesDao().getAllNotesSync().first { EnHelper.decodeString(it.title) == title }.uid
        val oldUid = uidOf("Alpha")
        // Names the files by the uid followed by _1.png and _2.pnv, under photos and voices. The
        // parent folders are created first.
        val files = listOf("photos/${oldUid}_1.png", "voices/${oldUid}_2.pnv").map { File(app.filesDir, it).apply { parentFile!!.mkdirs() } }
        files[0].outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        files[1].writeText("voice")
        row("Alpha").performLongClick()
        driver.settle()
        driver.tapText(app.getString(R.string.delete))
        waitFor("Alpha gone") { titles() == listOf("Gamma", "Beta") }
        // A "moved to trash" message is shown.
        assertTrue(driver.texts().contains(app.getString(R.string.moved_trash)))

        driver.menu("menu_trash")
        val trash = { driver.find<RecyclerView>("trashRecyclerView") }
        waitFor("Alpha in trash") { trash().adapter!!.itemCount == 1 }
        // Rows with a card are tapped on the card, otherwise on the whole item.
        trash().findViewHolderForAdapterPosition(0)!!.itemView.let { it.findViewById(R.id.mainCardView) ?: it }.performClick()
        driver.tapText(app.getString(R.string.restore))
        waitFor("trash empty") { trash().adapter!!.itemCount == 0 }
        driver.back()
        waitFor("Alpha back") { titles().contains("Alpha") }
        // It comes back under a new uid, with its files.
        val newUid = uidOf("Alpha")
        assertNotEquals(oldUid, newUid)
        // Restoring moves the photo and the voice file over to the new uid.
        waitFor("Alpha's files") { AppClass.imageHelper.getImagesByUID(newUid).size == 1 && AppClass.voiceHelper.getFileForNote(newUid) != null }

        listOf("Alpha", "Gamma").forEach { row(it).performLongClick(); driver.settle(); driver.tapText(app.getString(R.string.delete)) }
        waitFor("two trashed") { titles() == listOf("Beta") }
        driver.menu("menu_trash")
        waitFor("two in trash") { trash().adapter!!.itemCount == 2 }
        trash().findViewHolderForAdapterPosition(0)!!.itemView.let { it.findViewById(R.id.mainCardView) ?: it }.performClick()
        // Deleting permanently removes one note and leaves the other in the trash.
        driver.tapText(app.getString(R.string.delete_permamently))
        waitFor("one in trash") { trash().adapter!!.itemCount == 1 }
        // Clearing the trash needs confirmation in a dialog.
        driver.click("trashButtonClear").dialogButton(DialogInterface.BUTTON_POSITIVE)
        waitFor("trash emptied") { trash().adapter!!.itemCount == 0 }
        driver.back()
        assertEquals(listOf("Beta"), titles())
    }

    @Test
    fun tagsAreMadeAssignedAndFilterTheList() {
        startWithNotes()
        driver.click("tagMainSettings")
        assertTrue(driver.top() is TagsManageActivity)
        val tags = { driver.find<RecyclerView>("tagsActivityRecycler").adapter!!.itemCount }
        listOf("Work", "Home").forEachIndexed { i, name ->
            shadowOf(driver.top()).clickMenuItem(1172)
            driver.settle()
            // The new tag's name goes into the first EditText of the dialog.
            driver.all(driver.dialog()!!.window!!.decorView, EditText::class.java).first().setText(name)
            driver.tapText(app.getString(R.string.create))
            // Waits until the tag list has grown to i + 1 entries.
            waitFor("tag $name") { tags() == i + 1 }
        }
        shadowOf(driver.top()).clickMenuItem(1172)
        driver.settle()
        // A third tag is refused with the premium offer.
        assertTrue(driver.texts().contains(app.getString(R.string.premium_title)))
        driver.dialog()!!.dismiss()
        driver.back()

        listOf("Work", "Home").forEach { tag ->
            (driver.top() as MainActivity).startCreateNoteActivity(0)
            // Types the note's text into the "knife" view, then opens the tag chooser.
            driver.settle().type("knife", "note for $tag").click("noteTag")
            driver.tapText(tag)
            driver.back()
        }
        // backupList holds the unfiltered notes: three seeded and two new.
        waitFor("five notes") { mainAdapter.backupList.size == 5 }

        val strip = driver.find<RecyclerView>("recycler_view_tags")
        for (tag in listOf("Work", "Home")) {
            // Tapping a tag in the strip filters the list down to notes with that tag.
            driver.all(strip, TextView::class.java).first { it.text.toString() == tag }.performClick()
            driver.settle()
            assertEquals(listOf(tag), mainAdapter.dataList.map { it.tag?.title })
        }
        sortBy(R.id.sort_tag)
        // After sorting by tag, picking Work leaves only the Work note.
        driver.tapText("Work")
        assertEquals(listOf("Work"), mainAdapter.dataList.map { it.tag?.title })
    }

    @Test
    fun searchFindsNoteTextAndChecklistItemsAndAsksForPasswords() {
        SharedHelper(app).isFirstLaunch = false
        driver.stack
        // This note is saved with a password.
        seed("Secret", "<p>milk shake</p>", 4000, password = "77")
        seed("Diary", "<p>Today: a walk by the river before breakfast on a sunny morning.</p>", 5000)
        // Adds the three standard notes, for five in all.
        startWithNotes()
        driver.menu("search")
        assertTrue(driver.top() is SearchActivity)
        val results = { driver.find<RecyclerView>("searchRV") }
        val shown = { driver.all(results(), TextView::class.java).filter { it.isShown }.map { it.text.toString() } }

        // "fresh" occurs only in Alpha's text.
        driver.type("searchEditText", "fresh")
        waitFor("a text hit") { results().adapter!!.itemCount == 1 }
        assertTrue(shown().contains("Alpha"))
        // "dozen" occurs only in Gamma's checklist item.
        driver.type("searchEditText", "dozen")
        waitFor("a checklist hit") { results().adapter!!.itemCount == 1 && shown().contains("Gamma") }
        driver.type("searchEditText", "")
        // An empty query lists nothing.
        waitFor("nothing") { results().adapter!!.itemCount == 0 }
        // A query longer than the snippet's window shows its note with the whole match.
        val longQuery = "a walk by the river before breakfast on a sunny morning"
        driver.type("searchEditText", longQuery)
        waitFor("a long hit") { results().adapter!!.itemCount == 1 && shown().contains("Diary") && shown().any { longQuery in it } }

        driver.type("searchEditText", "Secret")
        waitFor("the protected note") { results().adapter!!.itemCount == 1 }
        // The query "Secret" matches the protected note's title, and tapping the result opens it.
        results().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        driver.settle()
        assertTrue(driver.top() is SearchActivity)
        // The search screen stays on top and asks to unlock the note.
        assertTrue(driver.texts().contains(app.getString(R.string.unlock_note)))
    }
}
