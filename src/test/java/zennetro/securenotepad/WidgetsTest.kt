/*
 * Tests the drawing and checklist home-screen widgets against the shadow AppWidgetManager. notes()
 * saves one drawing and one checklist through SaveHelper and returns their ids. addWidget places a
 * widget and runs its configure screen, picking the first listed note when the screen offers a
 * list. The tests then read the widget's shown views back through the manager. Checklist rows are
 * built by ListRemoteViewService's factory, ticks arrive through ListWidget.onReceive, and
 * listItems decodes the stored JSON to check what was saved.
 */
package zennetro.securenotepad

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.helpers.SaveHelper
import zennetro.securenotepad.notes.ShowEditActivity
import zennetro.securenotepad.notes.list.ListModel
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.Utils
import zennetro.securenotepad.utils.decrypt
import zennetro.securenotepad.utils.encrypt
import zennetro.securenotepad.widgets.draw.DrawWidget
import zennetro.securenotepad.widgets.draw.DrawWidgetConfigureActivity
import zennetro.securenotepad.widgets.list.ListWidget
import zennetro.securenotepad.widgets.list.ListWidgetConfigureActivity
import zennetro.securenotepad.widgets.list.factory.ListRemoteViewService

class WidgetsTest : AppTest() {

    private val manager get() = shadowOf(AppWidgetManager.getInstance(app))

    /** A drawing (a red square at 10..30) and a checklist (Milk, Eggs), saved as the editors save them. */
    private fun notes(): Pair<Int, Int> {
        // A 100 by 100 bitmap whose pixels 10..30 on both axes, inclusive, are red.
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply {
            for (x in 10..30) for (y in 10..30) setPixel(x, y, Color.RED)
        }
        // The drawing's id comes from the return value. The checklist's id arrives through a
        // callback, so the test awaits until it is non-zero.
        val draw = SaveHelper.updateDrawNote(NoteModel.getEmptyModel().apply { type = Utils.TYPE_DRAW }, bitmap, 0).toInt()
        var list = 0
        SaveHelper.updateListNote(NoteModel.getEmptyModel().apply {
            // The checklist body is the JSON of its ListModel items, encrypted before saving.
            type = Utils.TYPE_LIST; title = "Groceries"; text = Gson().toJson(listOf(ListModel("Milk"), ListModel("Eggs")))
        }.encrypt()) { list = it.toInt() }
        driver.await { list != 0 }
        return draw to list
    }

    /** Places a widget and picks the first note its configure screen lists; returns the widget id. */
    private fun addWidget(provider: Class<out android.appwidget.AppWidgetProvider>, layout: Int, configure: Class<out Activity>): Int {
        val id = manager.createWidget(provider, layout)
        app.startActivity(Intent(app, configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        driver.settle()
        val rows = driver.find<RecyclerView>("widgetConfigRecycler")
        // No row is tapped when the list is hidden or the widget limit notice shows. The id is
        // still returned, and the premium test relies on that.
        if (rows.visibility == View.VISIBLE && driver.find<View>("widgetAmountReached").visibility != View.VISIBLE) {
            driver.await { rows.findViewHolderForAdapterPosition(0) != null }
            driver.tapRow(rows, 0)
        }
        return id
    }

    /** Opens a note as the widget's tap does. */
    private fun open(type: Int, id: Int) = driver.apply {
        app.startActivity(ShowEditActivity.getIntent(app, type, id).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); settle()
    }

    private fun drawPixel(widget: Int, x: Int, y: Int) =
        ((manager.getViewFor(widget).findViewById<ImageView>(R.id.drawWidgetImageView)!!.drawable as? BitmapDrawable)?.bitmap)?.getPixel(x / 2, y / 2)

    /**
     * The stored text is decrypted and then parsed as an array of ListModel.
     */
    private fun listItems(noteId: Int) = Gson().fromJson(AppClass.db.notesDao().getNoteByIdSync(noteId)!!.decrypt().text, Array<ListModel>::class.java)

    @Test
    fun drawingWidgetShowsTheChosenDrawingAndASecondOneIsPremium() {
        startReady()
        notes()
        val widget = addWidget(DrawWidget::class.java, R.layout.draw_widget, DrawWidgetConfigureActivity::class.java)
        assertEquals(Color.RED, drawPixel(widget, 20, 20))
        // A second drawing widget must show the limit notice instead of the note list.
        addWidget(DrawWidget::class.java, R.layout.draw_widget, DrawWidgetConfigureActivity::class.java)
        assertEquals(View.VISIBLE, driver.find<View>("widgetAmountReached").visibility)
    }

    @Test
    fun checklistWidgetShowsItemsAndATickOnTheHomeScreenIsSaved() {
        startReady()
        val (_, list) = notes()
        val widget = addWidget(ListWidget::class.java, R.layout.list_widget, ListWidgetConfigureActivity::class.java)
        assertEquals("Groceries", manager.getViewFor(widget).findViewById<TextView>(R.id.listWidgetTitle)!!.text.toString())
        val factory = Robolectric.setupService(ListRemoteViewService::class.java).onGetViewFactory(
            Intent().putExtra(ListWidget.argWidgetListNoteId, list)).apply { onCreate() }
        val row = factory.getViewAt(1).apply(app, null).findViewById<CompoundButton>(R.id.listWidgetItemCheckbox)!!
        // Position 1 is the second item, "Eggs", which starts unticked.
        assertEquals("Eggs" to false, row.text.toString() to row.isChecked)

        // The tick broadcast names the note, the item position (1) and the widget. The test then
        // awaits the stored item becoming checked.
        ListWidget().onReceive(app, Intent(ListWidget.Action_Update_List).putExtra(ListWidget.argNoteId, list)
            .putExtra(ListWidget.argPositionInList, 1).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget))
        driver.await { listItems(list)[1].isChecked }
    }

    @Test
    fun editingANoteInTheAppRefreshesItsWidget() {
        startReady()
        val (draw, list) = notes()
        val drawWidget = addWidget(DrawWidget::class.java, R.layout.draw_widget, DrawWidgetConfigureActivity::class.java)
        val listWidget = addWidget(ListWidget::class.java, R.layout.list_widget, ListWidgetConfigureActivity::class.java)
        // Each update now builds a new view, so the identity check below can detect a refresh.
        manager.setAlwaysRecreateViewsDuringUpdate(true)
        val listView = manager.getViewFor(listWidget)

        // The drawing is opened from the app and a stroke added.
        open(Utils.TYPE_DRAW, draw).menu("action_edit")
        val canvas = driver.find<zennetro.securenotepad.notes.draw.drawview.DrawView>("drawingView")
        val t = android.os.SystemClock.uptimeMillis()
        // A down at x 60 and an up at x 80, both at y 70, make one stroke. The widget pixel read
        // at (70, 70) must then be set and not 0, that is, not fully transparent.
        listOf(android.view.MotionEvent.ACTION_DOWN to 60f, android.view.MotionEvent.ACTION_UP to 80f).forEach { (a, x) ->
            canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, a, x, 70f, 0))
        }
        driver.back()
        driver.await { drawPixel(drawWidget, 70, 70).let { it != null && it != 0 } }

        open(Utils.TYPE_LIST, list)
        driver.await { driver.find<RecyclerView>("listRecyclerView").findViewHolderForAdapterPosition(0) != null }
        driver.find<RecyclerView>("listRecyclerView").findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.itemCheckBox)!!.performClick()
        driver.back()
        // A different view object from the manager shows the list widget was updated after the
        // tick in the app.
        driver.await { manager.getViewFor(listWidget) !== listView }
        assertEquals(true, listItems(list)[0].isChecked)
    }
}
