/*
 * Drives the app under Robolectric through the attachments of a text note (picked images, a
 * recorded voice file and a map location) and through the gallery and locations screens built from
 * seeded notes. The helpers create a fresh note from the main speed dial and stand in for other
 * apps by answering or capturing their intents. Because saving, map setup and list binding finish
 * asynchronously, the helpers poll with settle-and-sleep loops. Each attachment test saves by
 * leaving the editor and checks the files under filesDir or the note's row. It then restarts,
 * reopens the only note and checks the show screen.
 */
package zennetro.securenotepad

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.leinardi.android.speeddial.FabWithLabelView
import com.leinardi.android.speeddial.SpeedDialView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import androidx.core.content.FileProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.modules.PickLocationDialog
import zennetro.securenotepad.modules.images.imagesgallery.ImagesActivity
import zennetro.securenotepad.modules.locations.LocationsActivity
import zennetro.securenotepad.modules.voice.VoicePlayActivity
import zennetro.securenotepad.modules.voice.VoiceRecordActivity
import zennetro.securenotepad.notes.ShowEditActivity
import zennetro.securenotepad.notes.plainnote.show.ShowNoteFragment
import zennetro.securenotepad.notes.plainnote.show.TopRecyclerAdapter
import zennetro.securenotepad.room.Coordinates
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.Utils
import zennetro.securenotepad.utils.encrypt
import java.io.File
import java.util.Locale

/** Images, voice notes and locations of text notes; the image gallery and the map of notes. */
class AttachmentsTest : AppTest() {

    /**
     * Skips the intro and the lock screen and registers a FileProvider under the app's authority
     * so that content Uris can be built for picked and shared files. It then starts the app, opens
     * the speed dial, taps its note action and types the title into the field "knife". It returns
     * the driver so callers can chain further steps.
     */
    private fun newTextNote() = driver.apply {
        SharedHelper(app).isFirstLaunch = false
        SharedHelper(app).setDisableLockScreenStatus(true)
        Robolectric.buildContentProvider(FileProvider::class.java).create(ProviderInfo().apply {
            authority = "zennetro.securenotepad.fileprovider"; grantUriPermissions = true
        })
        start()
        find<SpeedDialView>("mainFab").open(); settle()
        find<FabWithLabelView>("fab_action_note").fab.performClick(); settle()
        type("knife", "Trip")
    }

    private fun waitFor(condition: () -> Boolean) {
        // Checks the condition before each settle and returns as soon as it holds. After 200
        // failed tries with 50 ms sleeps, so at least about 10 s, it fails with "timed out".
        repeat(200) { if (condition()) return; driver.settle(); Thread.sleep(50) }
        error("timed out")
    }

    /** Taps a button that hands over to another app (picker, share): returns that intent unfollowed. */
    private fun tapOut(id: String): Intent {
        // Idling the main looper runs work that the click posted. nextStartedActivity pops the
        // recorded intent, so the driver never follows it into the other app and the caller can
        // answer it instead.
        driver.find<View>(id).performClick()
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        error("nothing started by $id")
    }

    /** The system picker answers with this image (a gallery app's content:// Uri), or is cancelled with null. */
    private fun pickImage(color: Int?) {
        // The top activity is captured before tapping, because the result has to be delivered to
        // the activity that made the request.
        val editor = driver.top()
        val request = tapOut("image")
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        // For a colour, writes an 8x8 PNG filled with it into the cache and exposes it through the
        // FileProvider registered in newTextNote. A null colour gives no Uri.
        val uri = color?.let {
            val file = File(app.cacheDir, "picked$color.png")
            file.outputStream().use { out ->
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
                    .compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            FileProvider.getUriForFile(app, "zennetro.securenotepad.fileprovider", file)
        }
        // With no Uri the picker answers RESULT_CANCELED with no data, which checks that a
        // cancelled pick adds nothing.
        shadowOf(editor).receiveResult(request, if (uri != null) Activity.RESULT_OK else Activity.RESULT_CANCELED,
            uri?.let { Intent().setData(it) })
        driver.settle()
    }

    /**
     * Walks the fragments depth-first, each parent before its child fragments. fragment() takes
     * the last match of the type, so a nested or later-added fragment wins over earlier ones.
     */
    private fun fragments(fm: androidx.fragment.app.FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private inline fun <reified T : Fragment> fragment(): T =
        fragments((driver.top() as FragmentActivity).supportFragmentManager).filterIsInstance<T>().last()

    private fun awaitMap(fragment: SupportMapFragment): GoogleMap {
        var map: GoogleMap? = null
        // The callback is delivered later on the main looper, so it is the settling inside waitFor
        // that lets map become non-null.
        fragment.getMapAsync { map = it }
        waitFor { map != null }
        return map!!
    }

    /**
     * single() throws on zero notes or on more than one, so every caller also asserts that the
     * editor saved exactly one note.
     */
    private fun savedNote(): NoteModel = AppClass.db.notesDao().getAllNotesSync().single()

    /** After a restart, opens the one note from the main list. */
    private fun reopenNote() {
        // Restarts the app, waits until the first row of the main list is bound and clicks its
        // card. It then waits until ShowEditActivity is on top and its pager has a
        // TopRecyclerAdapter.
        driver.restart()
        val list = driver.find<RecyclerView>("recycler_view")
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.mainCardView)!!.performClick()
        driver.settle()
        waitFor { driver.top() is ShowEditActivity && topPager() != null }
    }

    private fun topPager(): TopRecyclerAdapter? =
        driver.top().findViewById<RecyclerView>(R.id.showViewPager)?.adapter as? TopRecyclerAdapter

    /**
     * Inserts an encrypted note straight through the DAO, with body "<p>title</p>". A given uid
     * replaces the generated one, so test files can be named "<uid>_n.png". The returned row id is
     * compared with the SHOW_NOTE_ID extra.
     */
    private fun seed(title: String, latLong: Coordinates? = null, password: String? = null, uid: Long? = null) =
        AppClass.db.notesDao().addNote(
            NoteModel(null, title, "<p>$title</p>", type = Utils.TYPE_NOTE, latLong = latLong, password = password)
                .apply { uid?.let { this.uid = it } }.encrypt()
        ).toInt()

    @Test
    fun imagesArePickedSavedShownAndShared() {
        newTextNote()
        // Two picks with different colours and one cancelled pick, so the editor should hold
        // exactly two images.
        pickImage(0xff0000ff.toInt())
        pickImage(0xff00ff00.toInt())
        pickImage(null)
        val editorItems = driver.find<RecyclerView>("editNoteRecycler").adapter as TopRecyclerAdapter
        assertEquals(2, editorItems.getImages().size)
        // The app goes to the background (the editor saves), comes back, and the note is closed (saved again).
        driver.stack.last().pause()
        // Advancing the main looper's clock by 1 s lets delayed work posted by the pause run,
        // which is when the two photo files appear.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        waitFor { File(app.filesDir, "photos").list()?.size == 2 }
        driver.stack.last().resume()
        driver.back()
        val photos = File(app.filesDir, "photos")
        waitFor { photos.list()?.size == 2 }
        // Every saved photo name starts with the owning note's uid and an underscore.
        assertTrue(photos.list()!!.all { it.startsWith("${savedNote().uid}_") })

        reopenNote()
        val pager = driver.find<RecyclerView>("showViewPager")
        assertEquals(2, topPager()!!.getImages().size)
        val image = pager.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.pagerItemImage)!!
        waitFor { image.hasOnClickListeners() }
        // Clicking the first pager image opens the image dialog. Its share button copies the image
        // into the external cache and sends it through the FileProvider, and the copy is checked
        // to be non-empty.
        image.performClick(); driver.settle()
        val share = tapOut("showImagesDialogShare")
        assertEquals(Intent.ACTION_SEND, share.action)
        val shared = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("zennetro.securenotepad.fileprovider", shared.authority)
        assertTrue(File(app.externalCacheDir, shared.lastPathSegment!!).length() > 0)
    }

    @Test
    fun voiceIsRecordedSavedPlayedSharedAndDeleted() {
        // The permission is granted before the recorder screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        newTextNote()
        driver.click("voice")
        assertTrue(driver.top() is VoiceRecordActivity)
        // Robolectric's MediaRecorder writes no file: this stands in for the microphone.
        File(app.cacheDir, "cache_rec.amr").writeBytes("#!AMR\n".toByteArray() + ByteArray(64) { 3 })
        driver.click("recDone")
        driver.back()
        val voices = File(app.filesDir, "voices")
        waitFor { voices.list()?.size == 1 }
        val saved = voices.listFiles()!!.single()
        assertTrue(saved.name.startsWith("${savedNote().uid}_"))
        // Registers a 2000 ms duration for the saved file's path so the shadow player can prepare
        // it. The play screen's seekbar maximum then becomes 2000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.path), ShadowMediaPlayer.MediaInfo(2000, 0))

        reopenNote()
        // The voice attachment is the first item of the show screen's pager, and clicking it opens
        // VoicePlayActivity.
        driver.find<RecyclerView>("showViewPager").findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        driver.settle()
        val player = driver.top() as VoicePlayActivity
        waitFor { player.b.playSeekbar.max == 2000 }
        val share = tapOut("playShare")
        assertEquals("audio/amr", share.type)
        driver.back()

        // In the editor the player offers delete instead, and the saved note loses its recording.
        driver.menu("action_edit")
        driver.click("voice")
        driver.click("playDelete")
        driver.back()
        waitFor { voices.list()?.isEmpty() == true }
    }

    @Test
    fun locationIsPickedShownWithItsAddressAndRemoved() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        newTextNote()
        driver.click("location")
        val picker = fragment<PickLocationDialog>()
        // Reflection reads the dialog's private geocoder so that its shadow can answer any reverse
        // lookup with the fixed address below.
        val geocoder = PickLocationDialog::class.java.getDeclaredField("geocoder").apply { isAccessible = true }
            .get(picker) as Geocoder
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.US).apply { setAddressLine(0, "1 Harbour Road") }))
        val map = awaitMap(picker.childFragmentManager.findFragmentByTag("PICK_MAP") as SupportMapFragment)
        // Calls the map's long-click listener directly. This places one marker and triggers the
        // reverse lookup.
        map.onMapLongClickListener.onMapLongClick(LatLng(51.5, -0.12))
        driver.settle()
        assertEquals(1, map.markers.size)
        driver.click("plDoneButton")
        driver.back()
        waitFor { savedNote().latLong != null }
        // The saved Coordinates carry the looked-up address line as their third value.
        assertEquals(Coordinates(51.5, -0.12, "1 Harbour Road"), savedNote().latLong)

        reopenNote()
        val mapView = driver.find<RecyclerView>("showViewPager").findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<MapView>(R.id.topMap)!!
        var topMap: GoogleMap? = null
        mapView.getMapAsync { topMap = it }
        // Waits for the click listener and not just the map, because the show screen attaches the
        // listener after the map is ready.
        waitFor { topMap?.onMapClickListener != null }
        topMap!!.onMapClickListener.onMapClick(LatLng(51.5, -0.12))
        driver.settle()
        assertTrue("1 Harbour Road" in driver.texts())
        // On the show screen the location dialog hides delete. It is offered only after switching
        // to edit with action_edit, as the steps below do.
        assertTrue(driver.find<View>("locDelete").visibility == View.GONE)
        driver.click("locClose")

        driver.menu("action_edit")
        driver.click("location")
        driver.click("locDelete")
        driver.back()
        waitFor { savedNote().latLong == null }
    }

    @Test
    fun galleryListsImagesOfUnprotectedNotesAndOpensTheirNote() {
        SharedHelper(app).isFirstLaunch = false
        SharedHelper(app).setDisableLockScreenStatus(true)
        // Reading driver.stack first prepares the app's singletons, as in BackupTest, before seed
        // uses AppClass.db.
        driver.stack
        val photos = File(app.filesDir, "photos").apply { mkdirs() }
        val id = seed("Garden", uid = 4401)
        seed("Secret", password = "x", uid = 4402)
        // Note 4401 gets two images and password-protected note 4402 gets one. The gallery's count
        // of 2 therefore shows that images of protected notes are left out.
        listOf("4401_1.png", "4401_2.png", "4402_1.png").forEach { name ->
            File(photos, name).outputStream().use {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(0xffcc8800.toInt()) }
                    .compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        }
        driver.start().menu("menu_images")
        val grid = driver.find<RecyclerView>("imagesRecycler")
        waitFor { grid.findViewHolderForAdapterPosition(0) != null }
        assertEquals(2, grid.adapter!!.itemCount)
        // Both listed images belong to note 4401, so position 1 must open "Garden", whose id is
        // asserted below.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        driver.settle()
        driver.click("showImagesDialogOpen")
        assertTrue(driver.top() is ShowEditActivity)
        assertEquals(id, driver.top().intent.getIntExtra("SHOW_NOTE_ID", -1))
        // Waits until ShowNoteFragment has a view and the decrypted title is on screen.
        waitFor { fragment<ShowNoteFragment>().view != null && "Garden" in driver.texts() }
    }

    @Test
    fun locationsMapHasAMarkerPerLocatedNoteThatOpensIt() {
        SharedHelper(app).isFirstLaunch = false
        SharedHelper(app).setDisableLockScreenStatus(true)
        driver.stack
        // Two notes have coordinates and one has none, so the map should show exactly two markers.
        seed("Harbour", Coordinates(51.5, -0.12, "1 Harbour Road"))
        val hill = seed("Hill", Coordinates(48.8, 2.35))
        seed("Nowhere")
        driver.start().menu("menu_locations")
        assertTrue(driver.top() is LocationsActivity)
        val map = awaitMap(fragment<SupportMapFragment>())
        waitFor { map.markers.size == 2 }
        // The marker for "Hill" is found by its latitude, 48.8.
        val marker = map.markers.first { it.position.latitude == 48.8 }
        assertTrue(map.onMarkerClickListener.onMarkerClick(marker))
        val info = map.infoWindowAdapter.getInfoContents(marker)!!
        assertEquals("Hill", info.findViewById<android.widget.TextView>(R.id.markerTitle)!!.text.toString())
        map.onInfoWindowClickListener.onInfoWindowClick(marker)
        driver.settle()
        assertTrue(driver.top() is ShowEditActivity)
        assertEquals(hill, driver.top().intent.getIntExtra("SHOW_NOTE_ID", -1))
        // Opening the note from the info window leaves no dialog showing.
        assertNull(driver.dialog())
    }
}
