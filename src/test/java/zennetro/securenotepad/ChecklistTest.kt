/*
 * Creates a checklist from the speed dial, then types, ticks, reorders and deletes items on the
 * editor's list. It checks the share text, saves by going back, and checks after a restart that
 * the saved list kept order and ticks and dropped the empty item. The row helper idles the looper
 * first so that rows are bound after each change.
 */
package zennetro.securenotepad

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.notes.list.EditListAdapter
import zennetro.securenotepad.notes.list.MoveItemHelper
import zennetro.securenotepad.utils.Utils
import java.time.Duration

class ChecklistTest : AppTest() {

    private val list get() = driver.find<RecyclerView>("listRecyclerView")

    private fun row(i: Int): View {
        // Advancing the main looper 100 ms lets the RecyclerView lay out after a data change.
        // Without it, the holder for a new row could be null and the !! would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Reads the adapter's data as (title, checked) pairs rather than reading views, so off-screen
     * or unbound rows still count.
     */
    private fun items() = (list.adapter as EditListAdapter).data.map { it.title to it.isChecked }

    @Test
    fun checklistIsEditedTickedReorderedAndKeptAfterRestart() {
        startReady()
        driver.fab("fab_action_list")
        // Three items typed one after another (Done adds the next), then a fourth left empty.
        for ((i, text) in listOf("Milk", "Eggs", "Bread").withIndex()) {
            // Done on row i adds row i+1, so after the three items the list ends with one empty
            // item.
            row(i).findViewById<EditText>(driver.id("itemText"))!!.apply { setText(text); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        }
        row(1).findViewById<View>(driver.id("itemCheckBox"))!!.performClick()
        // Calls the drag helper's onMove directly to move the item at position 2 to position 0.
        // Milk, Eggs, Bread and the empty item become Bread, Milk, Eggs and the empty item. The
        // image button on row 1 then removes Milk, which gives the asserted list.
        MoveItemHelper(list.adapter as EditListAdapter).onMove(list, list.findViewHolderForAdapterPosition(2)!!, list.findViewHolderForAdapterPosition(0)!!)
        row(1).findViewById<View>(driver.id("itemImageButton"))!!.performClick()
        assertEquals(listOf("Bread" to false, "Eggs" to true, "" to false), items())

        // The shared text skips the empty item and writes one line per item, marked ○ when
        // unchecked and ● when checked.
        assertEquals("\u25cb Bread\n\u25cf Eggs\n", driver.menuIntent("action_share").getStringExtra(Intent.EXTRA_TEXT))
        driver.back()
        // Going back saves the list; the check waits until a note of type TYPE_LIST is stored.
        driver.await { AppClass.db.notesDao().getAllNotesSync().any { it.type == Utils.TYPE_LIST } }

        driver.restart()
        driver.await { driver.texts().any { "Bread" in it } }
        // Opens the first note of the main list, which is the saved checklist.
        driver.tapRow(driver.find("recycler_view"), 0)
        // The empty item was left out when saving.
        driver.await { runCatching { items() }.getOrNull() == listOf("Bread" to false, "Eggs" to true) }
        // Confirms on the view, not only in the adapter data, that the tick survived the save and
        // restart.
        assertTrue(row(1).findViewById<android.widget.CheckBox>(driver.id("itemCheckBox"))!!.isChecked)
    }
}
