package zennetro.securenotepad

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.api.client.http.ByteArrayContent
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.client.util.DateTime
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.DriveServer
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.backup.LoginActivity
import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.helpers.ImagesHelper
import zennetro.securenotepad.helpers.SaveHelper
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.Utils

class BackupTest : AppTest() {
    private lateinit var drive: DriveServer

    @Before
    fun driveUp() {
        drive = DriveServer.start(0)
        System.setProperty("drive.rootUrl", drive.rootUrl())
        driver.stack // the driver gives this test's app fresh singletons and a network first
        SharedHelper(app).isFirstLaunch = false
        SharedHelper(app).setDisableLockScreenStatus(true)
    }

    @After
    fun driveDown() {
        GoogleSignIn.getClient(app, LoginActivity.getGSO()).signOut()
        drive.stop()
        System.clearProperty("drive.rootUrl")
    }

    private fun waitFor(what: String, timeoutMs: Long = 20000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out: $what; drive has ${drive.names()} " + androidx.work.WorkManager.getInstance(app).getWorkInfosForUniqueWork("BACKUP_WORK").get() + " net=" + AppClass.backupManager.isNetworkAccessible() }
            driver.settle(); Thread.sleep(50)
        }
    }

    private fun addNote(title: String, date: Long = System.currentTimeMillis()): NoteModel {
        val enc = EnHelper.getEncryption()
        val note = NoteModel(null, enc.encryptOrNull(title), enc.encryptOrNull("text of $title"), date = date.toString(), type = Utils.TYPE_NOTE)
        note._id = AppDatabase.getDatabase(app).notesDao().addNote(note).toInt()
        return note
    }

    private fun titles() = AppDatabase.getDatabase(app).notesDao().getAllNotesSync().map { EnHelper.decodeString(it.title) ?: "" }.sorted()

    /** Sign in, first backup, edit/delete sync, a note from another device, delete backup. */
    @Test
    fun signInBacksUpAndSyncsNotes() {
        val first = addNote("first", 1_000_000)
        val second = addNote("second", 2_000_000)
        val image = java.io.File(ImagesHelper.getInstance(app).photosDir, "${first.uid}_1.png").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }
        driver.start().menu("menu_backup")
        driver.click("loginAuthButton")
        assertEquals("local.user@localhost", GoogleSignIn.getLastSignedInAccount(app)?.email)
        waitFor("first backup") { drive.names().containsAll(listOf("${first.uid}.json", "${second.uid}.json", image.name)) }
        assertEquals(3, drive.content(image.name)!!.size)

        // Edit (newer date) and delete, as the note screens save them.
        first.text = EnHelper.getEncryption().encryptOrNull("edited")
        first.date = System.currentTimeMillis().toString()
        SaveHelper.updateNote(app, first, null, null, null)
        SaveHelper.moveToTrash(app, second._id!!)
        waitFor("edit and delete on Drive") {
            "${second.uid}.json" !in drive.names() &&
                Gson().fromJson(String(drive.content("${first.uid}.json")!!), NoteModel::class.java).text == first.text
        }

        // Another device of the same account uploads a note; it shows after the next start.
        val other = NoteModel(null, EnHelper.getEncryption().encryptOrNull("from tablet"), "", date = System.currentTimeMillis().toString(), type = Utils.TYPE_NOTE)
        val client = Drive.Builder(NetHttpTransport(), GsonFactory()) { it.headers.authorization = "Bearer local:local.user@localhost" }
            .setRootUrl(drive.rootUrl()).build()
        client.files().create(File().setName("${other.uid}.json").setMimeType("application/json").setParents(listOf("appDataFolder"))
            .setModifiedTime(DateTime(other.date!!.toLong())), ByteArrayContent.fromString(null, Gson().toJson(other))).execute()
        Thread.sleep(7100) // BackupManager starts a check at most every 7 s
        driver.restart()
        waitFor("note from the other device") { "from tablet" in titles() }

        // Delete backup: confirm dialog, Drive emptied, signed out.
        driver.menu("menu_backup")
        assertTrue(driver.texts().any { "local.user@localhost" in it })
        driver.click("loginDeleteBackup").dialogButton(DialogInterface.BUTTON_POSITIVE)
        waitFor("backup deleted") { drive.names().isEmpty() && driver.find<View>("loginAuthButton").visibility == View.VISIBLE }
        assertNull(GoogleSignIn.getLastSignedInAccount(app))
    }

    /** A backup of more notes than Drive lists on one page comes back whole on a new device. */
    @Test
    fun signInRestoresEveryPageOfABigBackup() {
        val client = Drive.Builder(NetHttpTransport(), GsonFactory()) { it.headers.authorization = "Bearer local:local.user@localhost" }
            .setRootUrl(drive.rootUrl()).build()
        val names = (1..101).map { "note $it" }
        for (name in names) {
            val note = NoteModel(null, EnHelper.getEncryption().encryptOrNull(name), "", date = "1000000", type = Utils.TYPE_NOTE)
            client.files().create(File().setName("${note.uid}.json").setMimeType("application/json").setParents(listOf("appDataFolder"))
                .setModifiedTime(DateTime(1_000_000L)), ByteArrayContent.fromString(null, Gson().toJson(note))).execute()
        }
        driver.start().menu("menu_backup").click("loginAuthButton")
        waitFor("every note restored") { titles() == names.sorted() }
    }

    /** The intro's backup step signs in with the same sign-in and starts the first backup. */
    @Test
    fun introBackupStepSignsInAndBacksUp() {
        SharedHelper(app).isFirstLaunch = true
        val note = addNote("first")
        driver.start().click("ifBottomButton").click("icBottomButton").click("ipDontNeed").click("ibSyncButton")
        assertEquals("local.user@localhost", GoogleSignIn.getLastSignedInAccount(app)?.email)
        waitFor("first backup") { "${note.uid}.json" in drive.names() }
    }

    /** Without a network the account screen refuses to delete the backup and says why. */
    @Test
    fun deleteBackupNeedsNetwork() {
        driver.start().menu("menu_backup").click("loginAuthButton").menu("menu_backup")
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        shadowOf(cm).setDefaultNetworkActive(false)
        driver.click("loginDeleteBackup")
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
        assertNull(driver.dialog())
    }

    /** The legacy screen exports the database, shares the .db through the FileProvider, and imports it back. */
    @Test
    fun legacyExportAndImportDatabase() {
        val kept = addNote("kept")
        driver.start().menu("menu_backup").click("loginOldBackup")
        driver.click("sd_backup")
        driver.dialogButton(DialogInterface.BUTTON_POSITIVE)
        val shared = driver.outside.last()
        assertEquals(Intent.ACTION_SEND, shared.action)
        val uri = shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("zennetro.securenotepad.fileprovider", uri.authority)
        assertTrue(uri.path!!.endsWith(".db"))

        // The note is lost; the picked export brings it back and the app returns to the list.
        AppDatabase.getDatabase(app).notesDao().deleteNote(kept)
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        driver.click("sd_restore").answer(Intent().setData(uri))
        waitFor("notes imported") { titles() == listOf("kept") }
        assertEquals("MainActivity", driver.top().javaClass.simpleName)
    }

    /** On a device without Google Play services the legacy screen's Drive buttons say so. */
    @Test
    fun legacyDriveNeedsPlayServices() {
        driver.start().menu("menu_backup").click("loginOldBackup").click("gd_restore")
        assertEquals(app.getString(R.string.error_no_gp), ShadowToast.getTextOfLatestToast())
        assertTrue(driver.outside.isEmpty())
    }

    /** With Play services and a chosen account, the legacy screen uploads the database file to Drive and restores from it. */
    @Test
    fun legacyDriveUploadAndRestore() {
        val kept = addNote("kept")
        driver.playServices()
        shadowOf(app).grantPermissions(android.Manifest.permission.GET_ACCOUNTS)
        driver.start().menu("menu_backup").click("loginOldBackup").click("gd_backup")
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", driver.outside.last().action)
        driver.answer(Intent().putExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME, "local.user@localhost"))
        waitFor("database uploaded") { app.getString(R.string.suc_saved_gd) == ShadowToast.getTextOfLatestToast() }
        assertEquals(app.getDatabasePath("SecuredNotes.db").length(), drive.content("notes_database.db")!!.size.toLong())

        AppDatabase.getDatabase(app).notesDao().deleteNote(kept)
        driver.click("gd_restore") // the chosen account is remembered
        waitFor("notes restored from Drive") { titles() == listOf("kept") && driver.top().javaClass.simpleName == "MainActivity" }
    }
}
