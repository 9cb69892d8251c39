/*
 * Drives the app under Robolectric to draw notes with synthetic touch strokes and checks that they
 * are saved, shown again after a restart, and shared as PNG and PDF files. The top-level extension
 * functions add driver steps: start past the intro and lock, open a speed-dial action, tap a list
 * row, capture an outgoing intent, and poll background work. Every test here calls startReady
 * first. The @Config on DrawingTest installs PdfStandIn as the shadow of PdfDocument, so the app's
 * print export writes through it. The test then reads the last page bitmap back from
 * PdfStandIn.last.
 */
package zennetro.securenotepad

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.leinardi.android.speeddial.FabWithLabelView
import com.leinardi.android.speeddial.SpeedDialView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSeekBar
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.utils.Utils
import androidx.work.impl.WorkManagerImpl
import androidx.work.Configuration
import androidx.work.WorkManager
import android.os.Looper
import java.util.concurrent.Executors
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.zip.DeflaterOutputStream
import zennetro.securenotepad.notes.draw.FillType
import zennetro.securenotepad.notes.draw.drawview.DrawView

/** Starts the app past the intro and lock screen, as a user who has already set it up. */
fun AppTest.startReady(): AppDriver {
    // Both preferences are written before the driver starts any activity, so the first screen is
    // the main list and not the intro or the lock screen.
    SharedHelper(app).isFirstLaunch = false
    SharedHelper(app).setDisableLockScreenStatus(true)
    driver.stack // the driver starts the process (and its WorkManager)
    // Robolectric's AppWidgetManager applies RemoteViews on the caller's thread, and a list's adapter needs
    // a Looper there: WorkManager is started again with workers that have one.
    for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
        // WorkManager.initialize throws if an instance already exists, so both static singletons
        // are cleared by reflection first.
        WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }
    // Each thread of the two-thread pool calls Looper.prepare before running its task, so code
    // that builds widget list adapters on a worker thread finds a Looper.
    WorkManager.initialize(app, Configuration.Builder().setExecutor(Executors.newFixedThreadPool(2) { r -> Thread { Looper.prepare(); r.run() } }).build())
    return driver.start()
}

/** Opens one action of the main screen's speed dial FAB. */
fun AppDriver.fab(action: String) = apply {
    // The labelled actions can only be clicked once the dial is open. The settle after each click
    // lets the resulting UI work run.
    find<SpeedDialView>("mainFab").open(); settle()
    find<FabWithLabelView>(action).fab.performClick(); settle()
}

/** Taps row [i] of a notes list (grid rows react on their card). */
fun AppDriver.tapRow(rows: RecyclerView, i: Int) = apply {
    // The holder exists only if row i is laid out, otherwise the !! throws.
    val row = rows.findViewHolderForAdapterPosition(i)!!.itemView
    (row.findViewById<View>(id("mainCardView")) ?: row).performClick(); settle()
}

/** Picks a menu item that starts another app (a share): returns its intent, which the driver can't follow. */
fun AppDriver.menuIntent(name: String): Intent {
    // Clicks the menu item on the top activity's shadow. The started intent is then taken from the
    // application shadow's queue of started activities.
    shadowOf(top()).clickMenuItem(id(name))
    return shadowOf(top().application).nextStartedActivity
}

/** Waits for background (IO) work until [done] holds. */
fun AppDriver.await(done: () -> Boolean) {
    // The deadline is 10 seconds of wall-clock time, and each round adds about 50 ms of sleep on
    // top of a settle.
    val until = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < until) { settle(); Thread.sleep(50) }
    // The condition is checked once more after the loop, so it passes if the condition became true
    // during the last round.
    assertTrue("timed out", done())
}

/**
 * Stand-in for the platform's PDF writer, which Robolectric lacks: each page is drawn on a bitmap
 * and written as a PDF page holding that image.
 */
@Implements(PdfDocument::class)
class PdfStandIn {
    /**
     * Holds every page started on this document, in order. writeTo emits them in that same order.
     */
    private val pages = ArrayList<Bitmap>()

    /**
     * The empty constructor skips the platform's native setup.
     */
    @Implementation protected fun __constructor__() {}

    @Implementation protected fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        // The bitmap is as many pixels as the page has units, for example 300×200 for a 300×200
        // page. It is also published in last so a test can inspect the newest page.
        val bitmap = Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888).also { pages += it; last = it }
        // Page's constructor is not public, so it is built by reflection around a Canvas on the
        // bitmap. Whatever the export code draws lands in that bitmap.
        return PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }.newInstance(Canvas(bitmap), info)
    }

    /**
     * Pages stay in the list and nothing is flushed until writeTo.
     */
    @Implementation protected fun finishPage(page: PdfDocument.Page) {}

    @Implementation protected fun close() {}

    /**
     * Builds a minimal PDF in memory: header, numbered objects, cross-reference table and trailer.
     */
    @Implementation protected fun writeTo(out: OutputStream) {
        val pdf = ByteArrayOutputStream().apply { write("%PDF-1.4\n".toByteArray()) }
        val offsets = ArrayList<Int>()
        fun obj(dict: String, stream: ByteArray? = null) {
            // The offset is recorded before the object is written. An object's number is its
            // 1-based position in offsets, so the order of obj calls fixes every object number.
            offsets += pdf.size()
            pdf.write("${offsets.size} 0 obj\n$dict".toByteArray())
            stream?.let { pdf.write("\nstream\n".toByteArray()); pdf.write(it); pdf.write("\nendstream".toByteArray()) }
            pdf.write("\nendobj\n".toByteArray())
        }
        // The catalog is object 1 and points to the page tree, which must therefore be the second
        // obj call.
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        // Each page uses three objects starting at 3 + 3i. Page 0 gets objects 3, 4 and 5, and
        // page 1 gets 6, 7 and 8.
        obj("<< /Type /Pages /Count ${pages.size} /Kids [${pages.indices.joinToString(" ") { "${3 + 3 * it} 0 R" }}] >>")
        pages.forEachIndexed { i, b ->
            val n = 3 + 3 * i
            // The page dictionary is object n, its content stream n+1 and its image n+2. The three
            // obj calls below must keep this order.
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 ${b.width} ${b.height}] /Contents ${n + 1} 0 R /Resources << /XObject << /Im ${n + 2} 0 R >> >> >>")
            // The cm matrix scales the image's unit square to the full page, so the image fills
            // the page exactly.
            val draw = "q ${b.width} 0 0 ${b.height} 0 0 cm /Im Do Q".toByteArray()
            obj("<< /Length ${draw.size} >>", draw)
            // Pixels are written row by row from the top. Each pixel gives three bytes: write(int)
            // keeps the low 8 bits of it shr 16, it shr 8 and it, which are red, green and blue.
            // Alpha is dropped. Deflating matches the /FlateDecode filter declared below.
            val rgb = ByteArrayOutputStream().also { z -> DeflaterOutputStream(z).use { d ->
                for (y in 0 until b.height) for (x in 0 until b.width) b.getPixel(x, y).let { d.write(it shr 16); d.write(it shr 8); d.write(it) }
            } }.toByteArray()
            obj("<< /Type /XObject /Subtype /Image /Width ${b.width} /Height ${b.height} /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length ${rgb.size} >>", rgb)
        }
        // startxref must hold the byte position where the xref table begins, so it is read before
        // the table is written.
        val xref = pdf.size()
        // Entry 0 is the fixed free entry, so the table and /Size count one more than the number
        // of objects. Each offset is zero-padded to 10 digits.
        pdf.write(("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n" + offsets.joinToString("") { "%010d 00000 n \n".format(it) } +
            "trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n").toByteArray())
        out.write(pdf.toByteArray())
    }

    /**
     * Shared by all instances and tests, and never reset. It holds the page bitmap most recently
     * started.
     */
    companion object { var last: Bitmap? = null }
}

@Config(shadows = [PdfStandIn::class])
class DrawingTest : AppTest() {

    /**
     * All events share the same down time t and are spaced 10 ms apart: DOWN at the first point,
     * UP at the last, MOVE in between. With a single point only a DOWN is sent.
     */
    private fun stroke(view: View, vararg xy: Pair<Float, Float>) {
        val t = SystemClock.uptimeMillis()
        xy.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; xy.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, y, 0))
        }
        driver.settle()
    }

    /**
     * The popup most recently shown by the application, even if it was dismissed since.
     */
    private fun popup() = shadowOf(app).latestPopupWindow

    /** Picks an item of the Fill popup menu. */
    private fun fill(type: FillType) {
        // Depth-first search that returns the first ListView found in the popup's view tree.
        fun list(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
        val items = list(popup().contentView)!!
        // Clicks the adapter position whose MenuItem id equals the fill type's id. first throws if
        // the menu has no such item.
        items.performItemClick(null, (0 until items.adapter.count).first { (items.adapter.getItem(it) as MenuItem).itemId == type.id }, 0)
        driver.settle()
    }

    private fun rows() = driver.find<RecyclerView>("recycler_view")

    @Test
    fun drawingsAreSavedShownAfterRestartAndSharedAsPngAndPdf() {
        startReady()
        // First drawing: a thin horizontal pen stroke on a filled (note colour) background.
        driver.fab("fab_action_draw")
        // A horizontal stroke along y = 50 from x = 20 to 180.
        stroke(driver.find<DrawView>("drawingView"), 20f to 50f, 100f to 50f, 180f to 50f)
        driver.menu("action_color")
        fill(FillType.COLOR)
        // Picks the fourth note colour swatch as the fill.
        driver.settle().find<ViewGroup>("noteColorsContainer").getChildAt(3).performClick()
        driver.dialog()!!.dismiss()
        driver.settle().back()
        // Second drawing: a wider vertical stroke in another pen colour.
        driver.fab("fab_action_draw")
        driver.click("colorType")
        // Picks the second pen colour.
        driver.find<com.google.android.flexbox.FlexboxLayout>("colorsContainer").getChildAt(1).performClick()
        driver.settle()
        driver.click("penType")
        val seek = popup().contentView.findViewById<SeekBar>(driver.id("drawPopSeekbar"))
        // Calls the listener the app registered on the seek bar as if the user had moved it to 20.
        Shadow.extract<ShadowSeekBar>(seek!!).onSeekBarChangeListener.onProgressChanged(seek, 20, true)
        popup().dismiss()
        // A vertical stroke along x = 60 from y = 20 to 200.
        stroke(driver.find<DrawView>("drawingView"), 60f to 20f, 60f to 100f, 60f to 200f)
        driver.back()
        // Leaving the editor saves in the background, so the test polls the database until both
        // drawings are stored.
        driver.await { AppClass.db.notesDao().getAllNotesSync().count { it.type == Utils.TYPE_DRAW } == 2 }
        // Only the filled drawing has a note colour other than white; the comparison ignores case.
        assertEquals("one drawing filled", 1, AppClass.db.notesDao().getAllNotesSync().count { !it.color.equals("#ffffff", true) })

        driver.restart()
        driver.await { rows().adapter?.itemCount == 2 }
        val colors = HashSet<Int>()
        for (i in 0..1) {
            driver.tapRow(rows(), i)
            val image = driver.find<ImageView>("showDrawImage")
            driver.await { image.drawable is BitmapDrawable }
            val bitmap = (image.drawable as BitmapDrawable).bitmap
            // In each bitmap only one of the two sampled pixels is on a stroke, so the sum is that
            // stroke's colour.
            colors += bitmap.getPixel(100, 50) + bitmap.getPixel(60, 150) // the other stroke's pixel is 0
            // The first stroke is thin; the second was drawn wider.
            assertEquals(bitmap.getPixel(60, 150) != 0, bitmap.getPixel(70, 150) != 0)
            // (100, 60) lies off both strokes: it is 10 px below the thin one and away from x =
            // 60.
            assertEquals(0, bitmap.getPixel(100, 60))

            // The share intent is a chooser; the PNG intent is its EXTRA_INTENT.
            val png = driver.menuIntent("action_share").getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals("image/png", png.type)
            val pdf = driver.menuIntent("action_print")
            assertEquals("application/pdf", pdf.type)
            for ((intent, name) in listOf(png to "share_image.png", pdf to "generated.pdf")) {
                assertEquals(name, intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
                // Each shared file must be in the cache directory and hold more than 500 bytes.
                assertTrue(java.io.File(app.cacheDir, name).length() > 500)
            }
            // Both files hold the picture: the stroke's colour is in the PNG, and on the PDF page where it was drawn.
            val (x, y) = if (bitmap.getPixel(100, 50) != 0) 100 to 50 else 60 to 150
            val shared = java.io.File(app.cacheDir, "share_image.png").readBytes().let { android.graphics.BitmapFactory.decodeByteArray(it, 0, it.size) }
            // The colour may appear anywhere in the decoded PNG, so every pixel is searched.
            assertTrue((0 until shared.height).any { r -> (0 until shared.width).any { shared.getPixel(it, r) == bitmap.getPixel(x, y) } })
            val page = PdfStandIn.last!!
            // The drawing sits centred across the page width at its own y. For a 500-wide page and
            // a 300-wide bitmap, x is shifted by 100.
            assertEquals(bitmap.getPixel(x, y), page.getPixel((page.width - bitmap.width) / 2 + x, y))
            driver.back()
        }
        // The set merges equal colours, so two non-zero entries mean both strokes were found and
        // differ in colour.
        assertEquals("two strokes of two colours", 2, colors.filter { it != 0 }.size)
    }

    /** A drawing opened for editing and closed keeps its title; a title changed there is saved. */
    @Test
    fun editedDrawingKeepsItsTitleUnlessChanged() {
        startReady()
        driver.fab("fab_action_draw").type("actionBarEditText", "Sketch one")
        stroke(driver.find<DrawView>("drawingView"), 20f to 50f, 100f to 50f)
        driver.back()
        // Decodes the stored title. single() fails if more than one note exists.
        val title = { AppClass.db.notesDao().getAllNotesSync().single().title?.let { EnHelper.decodeString(it) } }
        driver.await { title() == "Sketch one" }
        // Opens the drawing, enters edit and leaves without touching the title.
        driver.tapRow(rows(), 0).menu("action_edit").back()
        assertEquals("Sketch one", title())
        driver.tapRow(rows(), 0).menu("action_edit").type("actionBarEditText", "Sketch two").back()
        assertEquals("Sketch two", title())
    }

    /** A protected drawing edited and saved still opens with its password. */
    @Test
    fun protectedDrawingKeepsItsPasswordWhenEdited() {
        // Marks the billing client as paid, so locking a note is allowed.
        com.android.billingclient.api.BillingClient.setPaidForTest(true)
        startReady()
        driver.fab("fab_action_draw").type("actionBarEditText", "Plan")
        stroke(driver.find<DrawView>("drawingView"), 20f to 50f, 100f to 50f)
        driver.menu("action_lock").dialogButton(DialogInterface.BUTTON_POSITIVE).click("adsRemoveButton")
        // The same password is typed into both fields before confirming.
        driver.menu("action_lock").type("notePasswordDialogInput1", "77").type("notePasswordDialogInput2", "77").click("notePasswordDialogDone")
        driver.back()
        // Waits until the background save has stored a password on the note.
        driver.await { AppClass.db.notesDao().getAllNotesSync().singleOrNull()?.password != null }
        // Opening a locked note asks for its password first.
        driver.tapRow(rows(), 0).type("notePasswordInput", "77").dialogButton(DialogInterface.BUTTON_POSITIVE)
        driver.menu("action_edit").type("actionBarEditText", "Plan B").back()
        driver.await { AppClass.db.notesDao().getAllNotesSync().single().title?.let { EnHelper.decodeString(it) } == "Plan B" }
        driver.tapRow(rows(), 0).type("notePasswordInput", "77").dialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(driver.top() is zennetro.securenotepad.notes.ShowEditActivity)
    }

    @Test
    fun premiumPatternAsksForPurchaseAndIsNotApplied() {
        startReady()
        driver.fab("fab_action_draw")
        driver.menu("action_color")
        fill(FillType.PATTERN)
        driver.settle().click("drawPattern3")
        // The dialog carrying the ads-removal image shows that the purchase offer came up.
        assertNotEquals("the remove-ads dialog", null, driver.dialog()?.findViewById<View>(driver.id("adsRemoveBigImage")))
        // The premium pattern is not applied: the drawing view keeps no background.
        assertEquals(null, driver.find<DrawView>("drawingView").background)
    }
}
