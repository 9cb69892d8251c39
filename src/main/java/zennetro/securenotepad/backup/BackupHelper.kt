/*
 * Keeps the device's notes in step with copies in Drive's app data space by uploading note JSON,
 * images and voice recordings, and by pulling newer copies back into the local Room database and
 * folders. init builds the Drive client that every other method reads from the shared
 * driveService; while it is null, most methods return early or throw. folderId is looked up or
 * created lazily by getDriveFolderId before files are made, and logOut clears both fields. The
 * sync passes (makeInitialWork, checkChanges, _checkChanges) compare each note's Drive
 * modifiedTime with its local date and route each note to updateNoteOnDrive, createNoteOnDrive or
 * updateCreateLocalNote, posting true and then false on backupStatus around the work.
 */
package zennetro.securenotepad.backup

import android.content.Intent
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.auth.GoogleAuthException
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.client.http.ByteArrayContent
import com.google.api.client.http.InputStreamContent
import com.google.api.client.json.gson.GsonFactory
import com.google.api.client.util.DateTime
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.helpers.ImagesHelper
import zennetro.securenotepad.helpers.SaveHelper
import zennetro.securenotepad.helpers.VoiceHelper
import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.room.NoteModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStreamReader
import java.util.UUID
import kotlin.math.abs
import zennetro.securenotepad.utils.isFileOfNote

/**
 * Notes, images and voice files are all kept in Drive's hidden app data space. A note's file is
 * named "<uid>.json", and its attachments by file names that start with "<uid>_".
 */
object BackupHelper {
    /**
     * Turns NoteModel into the JSON body that is uploaded, and parses it back in parseDriveFile.
     */
    private val gson = Gson()
    /**
     * Set by init and cleared by logOut. While it is null, sync calls return early or throw.
     */
    private var driveService: Drive? = null
    /**
     * Passed to setSpaces on every list call, and used as the parent when the backups folder is
     * created.
     */
    private const val appFolder = "appDataFolder"
    /**
     * Cached id of the "backups" folder. It is filled on first need by getDriveFolderId and
     * becomes the parent of every file built by getFileModel.
     */
    private var folderId: String? = null
    private const val driveFolderName = "backups"
    /**
     * Queries and filters pick out note files by this type. Images are matched on "image/" and
     * voice files on mimeTypeVoice.
     */
    private const val mimeTypeNote = "application/json"
    private const val extNote = "json"
    private const val mimeTypeVoice = "audio/amr"
    /**
     * True while a sync or upload runs and false afterwards. It uses postValue, so it can be set
     * from IO threads.
     */
    val backupStatus = MutableLiveData(false)
    var onAuthError: (() -> Unit)? = null
    /**
     * Receives the recovery Intent when getDriveFolderId hits a UserRecoverableAuthIOException, so
     * a screen can launch it to ask the user for access again.
     */
    var onAuthExpiredError: ((Intent) -> Unit)? = null
    /**
     * When true, checkChanges deletes each local note, with its image files and voice file, whose
     * uid text appears in no Drive note name.
     */
    var autoDeleteNotes = true

    /**
     * Returns a Job at once and does the work on the IO dispatcher. onSuccess therefore runs on an
     * IO thread after driveService has been assigned.
     */
    fun init(
        account: GoogleAccountCredential?,
        autoDelete: Boolean = true,
        onSuccess: () -> Unit
    ) = MainScope().launch(Dispatchers.IO) {
        this@BackupHelper.autoDeleteNotes = autoDelete
        val transport = AndroidHttp.newCompatibleTransport()

        // The "drive.rootUrl" system property points the client at the Drive stand-in
        // (stubs/standin/DriveServer), with the sign-in stand-in's token in place of
        // GoogleAccountCredential's, which needs Play services.
        val standInUrl = System.getProperty("drive.rootUrl")
        // The account credential serves as the request initializer, unless the property is set. In
        // that case setHttpRequestInitializer replaces it with a fixed Bearer header built from
        // the account name.
        driveService = Drive.Builder(transport, GsonFactory(), account)
            .apply { if (standInUrl != null) setRootUrl(standInUrl).setHttpRequestInitializer { it.headers.authorization = "Bearer local:${account?.selectedAccountName}" } }
            .build()
        onSuccess()
    }

    /**
     * After this call, every Drive method returns early or throws until init runs again. folderId
     * is cleared so that the next account looks up its own folder.
     */
    fun logOut() {
        driveService = null
        folderId = null
    }

    /**
     * Runs a first-run two-way merge. It pulls Drive notes and their attachments into the
     * database, then pushes local notes that are newer on the device or missing from Drive. It
     * succeeds without doing anything when driveService is null. Any exception ends the pass as a
     * failed Result and resets backupStatus.
     */
    suspend fun makeInitialWork(
        db: AppDatabase,
        ih: ImagesHelper,
        vh: VoiceHelper
    ): Result<Unit> = kotlin.runCatching {
        val drive = driveService ?: return@runCatching
        // The folder id must be known before createNoteOnDrive builds file models under it.
        if (folderId == null) {
            folderId = getDriveFolderId()
        }
        postLoading()
        val notesOnDevice = db.notesDao().getAllNotesSync()
        // Lists every file in the space once, covering notes, images and voice. The later filters
        // then work on this snapshot instead of issuing new queries.
        val files = withContext(Dispatchers.IO) {
            drive.files().list()
                .setSpaces(appFolder)
                .setFields("nextPageToken, files(id, name, modifiedTime, mimeType)")
                .executeAllPages()
        }

        val notesOnDrive = files.filter { it.mimeType == mimeTypeNote }
        for (note in notesOnDrive) {
            // A name such as "1234.json" gives noteId 1234. A name that is not numeric gives null,
            // and that Drive note is skipped completely.
            val noteId = note.name.substringBeforeLast(".").toLongOrNull()
            val localNote = notesOnDevice.firstOrNull { it.uid == noteId }
            if (noteId != null) {
                // Every image whose name contains the uid text is downloaded on each run, even
                // when the note itself is not updated afterwards.
                val imagesOnDrive = files.filter { it.name.contains(noteId.toString()) && it.mimeType.contains("image/") }
                for (image in imagesOnDrive) {
                    withContext(Dispatchers.IO) {
                        ih.writeToAppFolder(image.name, drive.files().get(image.id).executeMediaAsInputStream())
                    }
                }
                // Only the first matching voice file is restored for each note.
                val voiceOnDrive = files.firstOrNull { it.mimeType == mimeTypeVoice && it.name.contains(noteId.toString()) }
                if (voiceOnDrive != null) {
                    withContext(Dispatchers.IO) {
                        vh.writeToFolder(voiceOnDrive.name, drive.files().get(voiceOnDrive.id).executeMediaAsInputStream())
                    }
                }
            }

            // When both copies exist, the local one is replaced only if Drive is strictly newer.
            // For example, Drive 2000 against local "1500" causes a download, and the local row's
            // _id is put on the parsed note.
            if (localNote != null && noteId != null) {
                // cloud date is bigger, update
                if (note.modifiedTime.value > localNote.date!!.toLong()) {
                    val n = withContext(Dispatchers.IO) { parseDriveFile(note.id) }
                    n?._id = localNote._id
                    if (n != null) {
                        withContext(Dispatchers.IO) { db.notesDao().addNote(n) }
                    }
                }
            }
            if (localNote == null && noteId != null) {
                val n = withContext(Dispatchers.IO) { parseDriveFile(note.id) }
                // If the parsed note or its _id is null, the lookup uses id 0.
                val sameIdNote = withContext(Dispatchers.IO) { db.notesDao().getNoteByIdSync(n?._id ?: 0) }
                // a different local note already uses this id, store as a new note
                if (n?._id == sameIdNote?._id && n != null) {
                    n._id = null
                }
                if (n != null) {
                    withContext(Dispatchers.IO) { db.notesDao().addNote(n) }
                }
            }
        }

        // Loops over the list read before the first loop, so notes just added from Drive are not
        // pushed straight back.
        for (note in notesOnDevice) {
            val noteOnDrive = notesOnDrive.firstOrNull { it.name.contains(note.uid.toString()) && it.mimeType == mimeTypeNote }
            if (noteOnDrive != null) {
                // note on drive found, check date
                if (noteOnDrive.modifiedTime.value < note.date!!.toLong()) {
                    // local date is bigger, update drive
                    val images = AppClass.imageHelper.getImagesByUID(note.uid)
                    val voice = AppClass.voiceHelper.getFileForNote(note.uid)
                    updateNoteOnDrive(note, images, voice)
                }
                continue
            }
            if (noteOnDrive == null) {
                // A uid of 0 has never been assigned. A random value from the UUID's low bits is
                // saved first, so the Drive file name and the local row agree.
                if (note.uid == 0L) {
                    note.uid = abs(UUID.randomUUID().leastSignificantBits)
                    db.notesDao().addNote(note)
                }
                val images = AppClass.imageHelper.getImagesByUID(note.uid)
                val voice = AppClass.voiceHelper.getFileForNote(note.uid)
                createNoteOnDrive(note, images, voice)
            }
        }
        postStopped()
    }.onFailure {
        it.printStackTrace()
        postStopped()
    }.onSuccess { postStopped() }

    @Throws(FileNotFoundException::class)
    suspend fun updateNoteOnDrive(noteModel: NoteModel?, images: List<ImageModel>, voice: java.io.File? = null) {
        val drive = driveService ?: throw Exception("Drive service not started")
        if (folderId == null) {
            folderId = withContext(Dispatchers.Default) { getDriveFolderId() }
        }
        val note = noteModel ?: throw Exception("Note is null")

        postLoading()
        val result = withContext(Dispatchers.IO) {
            // Matches by "name contains uid" and uses the first result.
            drive.files().list()
                .setSpaces(appFolder)
                .setQ("name contains '${note.uid}' and mimeType = '$mimeTypeNote'")
                .setFields("files(id, name, modifiedTime)")
                .execute()
        } ?: return
        val noteOnDrive = result.files?.firstOrNull()
        // A missing or unparseable local date counts as 0, so it never wins. For example, Drive
        // 1000 against local "1200" causes an upload.
        if (noteOnDrive != null && noteOnDrive.modifiedTime.value < note.date?.toLongOrNull() ?: 0L) {
            val noteContent = gson.toJson(note, NoteModel::class.java)
            val noteFileContent = ByteArrayContent.fromString(null, noteContent)
            val file = File()
            // Drive's modifiedTime is set to the note's own date instead of the upload time. The
            // next comparison then sees equal times and does not upload again.
            file.modifiedTime = DateTime(note.date?.toLong() ?: System.currentTimeMillis())
            withContext(Dispatchers.IO) { drive.files().update(noteOnDrive.id, file, noteFileContent).execute() }
        } else {
            if (noteOnDrive == null) {
                createNoteOnDrive(note, images, voice)
            }
            postStopped()
            return
        }

        val imagesOnDrive = withContext(Dispatchers.IO) { getDriveImagesByUID(note.uid) }

        // sync images Local to Drive
        val missingImages = images.filter { image -> imagesOnDrive.none { it.name.contains(java.io.File(image.path).nameWithoutExtension) && it.mimeType.contains("image") } }
        // Drive images that have no local counterpart are removed from Drive.
        val imagesToDelete = imagesOnDrive.filter { driveImage -> images.none { image -> driveImage.name.contains(java.io.File(image.path).nameWithoutExtension) } }
        for (image in missingImages) {
            log("uploading image: ${image.path}")
            withContext(Dispatchers.IO) { uploadImage(java.io.File(image.path)) }
        }
        for (image in imagesToDelete) {
            withContext(Dispatchers.IO) { deleteFile(image.id) }
        }

        val voiceOnDrive = withContext(Dispatchers.IO) { getDriveVoiceByUID(note.uid) }
        // Voice files are compared by name only. A different name replaces the Drive copy, while
        // the same name is treated as unchanged.
        if (voice != null && voice.name != voiceOnDrive?.name) {
            log("Voice not same")
            withContext(Dispatchers.IO) {
                if (voiceOnDrive != null) deleteFile(voiceOnDrive.id)
                uploadVoice(voice)
            }
        } else if (voiceOnDrive != null && voice == null) {
            withContext(Dispatchers.IO) { deleteFile(voiceOnDrive.id) }
        }

        postStopped()
    }

    /**
     * Stores a Drive note in the database after first mirroring its images and voice from Drive.
     * The target row is chosen as follows: a uid match keeps that row's _id; an _id already used
     * by another uid is cleared so that a new row is made; otherwise the _id from the JSON stays.
     */
    private suspend fun updateCreateLocalNote(
        db: AppDatabase,
        ih: ImagesHelper,
        vh: VoiceHelper,
        noteModel: NoteModel?
    ) {
        log("updateCreateLocalNote: $noteModel")
        if (noteModel == null) return
        // A null _id is looked up as 0.
        val noteById = db.notesDao().getNoteByIdSync(noteModel._id ?: 0)
        val noteByUID = db.notesDao().getNoteByUID(noteModel.uid)

        syncImages(noteModel.uid, ih)
        syncVoice(noteModel.uid, vh)

        if (noteByUID != null) {
            noteModel._id = noteByUID._id
        } else if (noteById != null) {
            // noteId exists, but uid not on device. Create new note
            noteModel._id = null
        }

        withContext(Dispatchers.IO) { db.notesDao().addNote(noteModel) }
    }

    @Throws(FileNotFoundException::class)
    suspend fun createNoteOnDrive(noteModel: NoteModel?, images: List<ImageModel>, voice: java.io.File? = null) {
        val drive = driveService ?: throw Exception("Drive service is null")
        val n = noteModel ?: throw Exception("Note is null")
        if (folderId == null) {
            folderId = withContext(Dispatchers.Default) { getDriveFolderId() }
        }
        postLoading()
        val noteContent = gson.toJson(n, NoteModel::class.java)
        // Produces "<uid>.json" with modifiedTime equal to the note's date. date must be non-null,
        // or !! throws.
        val fileModel = getFileModel(n.uid.toString(), extNote, mimeTypeNote, n.date!!.toLong())
        val fileContent = ByteArrayContent.fromString(null, noteContent)
        withContext(Dispatchers.IO) { drive.files().create(fileModel, fileContent).execute() }
        for (image in images) {
            val imageFile = java.io.File(image.path)
            // Keeps the local file name. For example, "1234_1.jpg" becomes Drive name
            // "1234_1.jpg", with the MIME type taken from "jpg" through MimeTypeMap.
            val imageModel = getFileModel(imageFile.nameWithoutExtension, imageFile.extension, getMimeType(imageFile.extension), imageFile.lastModified(), imageFile.name)
            val mc = InputStreamContent(null, FileInputStream(imageFile))
            withContext(Dispatchers.IO) { drive.files().create(imageModel, mc).execute() }
        }
        if (voice != null) {
            val voiceModel = getFileModel(voice.nameWithoutExtension, voice.extension, mimeTypeVoice, voice.lastModified(), voice.name)
            val vc = InputStreamContent(null, FileInputStream(voice))
            withContext(Dispatchers.IO) { drive.files().create(voiceModel, vc).execute() }
        }
        postStopped()
    }

    @Throws(FileNotFoundException::class)
    suspend fun checkChanges(db: AppDatabase, ih: ImagesHelper, vh: VoiceHelper) {
        log("starting checkChanges")
        val drive = driveService ?: return
        log("drive service not null")

        postLoading()

        if (folderId == null) {
            folderId = withContext(Dispatchers.Default) { getDriveFolderId() }
        }
        val notes = withContext(Dispatchers.IO) {
            // nextPageToken must be among the fields, or executeAllPages would stop after the
            // first page.
            drive.files().list()
                .setSpaces(appFolder)
                .setQ("mimeType = '$mimeTypeNote'")
                .setFields("nextPageToken, files(id, name, modifiedTime)")
                .executeAllPages()
        }
        log("notes on drive size: ${notes.size}")
        for (note in notes) {
            val noteFileName = note.name
            val noteUID = noteFileName.substringBeforeLast(".").toLongOrNull()
            if (noteUID != null) {
                val localNote = db.notesDao().getNoteByUID(noteUID)
                if (localNote != null && note.modifiedTime != null && note.modifiedTime.value > localNote.date!!.toLong()) {
                    // drive note is newer, update local
                    val n = parseDriveFile(note.id)
                    updateCreateLocalNote(db, ih, vh, n)
                } else if (localNote != null && note.modifiedTime != null && localNote.date!!.toLong() > note.modifiedTime.value) {
                    // local note is newer, update drive
                    val images = ih.getImagesByUID(noteUID)
                    updateNoteOnDrive(localNote, images, voice = vh.getFileForNote(noteUID))
                } else if (note.modifiedTime == null) {
                    // modified time was not generated on drive, upload local note to drive
                    val images = ih.getImagesByUID(noteUID)
                    updateNoteOnDrive(localNote, images, voice = vh.getFileForNote(noteUID))
                } else if (localNote == null) {
                    // create local note
                    log("CREATING LOCAL NOTE")
                    val n = parseDriveFile(note.id)
                    updateCreateLocalNote(db, ih, vh, n)
                }
            }
        }

        if (autoDeleteNotes) {
            // if note is missing on drive, delete local note
            val notesOnDevice = withContext(Dispatchers.IO) { db.notesDao().getAllNotesSync() }
            val notesToDelete = notesOnDevice.filter { local ->
                notes.none { it.name.contains(local.uid.toString(), ignoreCase = true) }
            }
            for (note in notesToDelete) {
                withContext(Dispatchers.IO) {
                    // Removes the image files, then the voice file, then the database row.
                    ih.getImagesByUID(note.uid).forEach { java.io.File(it.path).delete() }
                    vh.getFileForNote(note.uid)?.delete()
                    db.notesDao().deleteNote(note)
                }
            }
        }

        postStopped()
    }

        /**
         * Compares all notes at once. Errors become a failed Result and are also recorded in
         * Crashlytics. The steps run in this order: push newer local notes, create missing local
         * notes, pull newer Drive notes, then move to trash the notes whose Drive file carries
         * properties. It returns early when isUpdateNotNeeded reports no difference.
         */
        suspend fun _checkChanges(db: AppDatabase, ih: ImagesHelper, vh: VoiceHelper): Result<Unit> = kotlin.runCatching {
        log("starting checkChanges")
        if (driveService == null) throw Exception("driveService is null")

        log("drive service not null")

        postLoading()

        if (folderId == null) {
            folderId = withContext(Dispatchers.Default) { getDriveFolderId() }
        }

        // The properties field is requested because any note with properties set is treated as
        // trashed below.
        val notes = getNotesOnDrive()

        if (notes == null) {
            throw Exception("unable to  retrieve drive files")
        }

        val driveFiles = notes.toMutableList()
        val dbNotes = db.notesDao().getAllNotesSync().toMutableList()

        var updateNotNeeded = isUpdateNotNeeded(driveFiles, dbNotes)

        if (updateNotNeeded) {
            // No changes were made, do nothing
            log("UPDATE_NOT_NEEDED")
            postStopped()
            return@runCatching
        }

        // update drive notes from local
        val driveNotesToUpdate = dbNotes.filter { local -> local.dateMillis!! > driveFiles.firstOrNull { getUID(it) == local.uid }?.modifiedTime?.value ?: local.dateMillis!! }
        for (note in driveNotesToUpdate) {
            log("UPDATE DRIVE NOTE ${note.uid}")
            val images = ih.getImagesByUID(note.uid)
            val voice = vh.getFileForNote(note.uid)
            updateNoteOnDrive(note, images, voice)
        }

        // create local notes
        val localNotesToCreate = driveFiles.filter { drive -> dbNotes.none { local -> getUID(drive) == local.uid } }
        for (drive in localNotesToCreate) {
            if (drive.properties != null) continue
            log("CREATE LOCAL NOTE ${getUID(drive)}")
            val n = parseDriveFile(drive.id)
            updateCreateLocalNote(db, ih, vh, n)
        }

        // update locals from Drive
        val localNotesToUpdate = driveFiles.filter { drive ->
            val local = dbNotes.firstOrNull { getUID(drive) == it.uid }
            // The same self-comparison fallback means that Drive notes without a local match are
            // excluded. dbNotes was read before creation, so notes created above are not pulled
            // again here.
            drive.modifiedTime.value > local?.dateMillis ?: drive.modifiedTime.value
        }
        for (drive in localNotesToUpdate) {
            log("UPDATE LOCAL NOTE ${getUID(drive)}")
            // A newer Drive copy marked with properties moves the local note to trash instead of
            // overwriting it.
            if (drive.properties != null) {
                SaveHelper.moveToTrash(getUID(drive))
                continue
            }
            val n = parseDriveFile(drive.id)
            updateCreateLocalNote(db, ih, vh, n)
        }

        // delete/move local notes according to Drive
        val localNotesToTrash = driveFiles.filter { it.properties != null }
        for (note in localNotesToTrash) {
            log("TRASHED: ${getUID(note)}")
        }
        val localNotesToDelete = driveFiles
            .filter { it.properties != null }
            .filter { drive -> dbNotes.any { local -> getUID(drive) == local.uid } }

        // currently delete only trashes
        for (note in localNotesToDelete) {
            log("MOVING TO TRASH ${getUID(note)}")
            SaveHelper.moveToTrash(getUID(note))
        }

        postStopped()
    }.onFailure {
        postStopped()
        it.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(it)
    }

    /**
     * Makes the local images of uid mirror Drive, comparing exact file names. Local files missing
     * on Drive are deleted, and Drive images with no local file of that name are downloaded.
     */
    private suspend fun syncImages(uid: Long, ih: ImagesHelper) {
        val imagesOnDrive = withContext(Dispatchers.IO) { getDriveImagesByUID(uid) }
        // if image missing on drive, delete local
        val localImages = withContext(Dispatchers.IO) { ih.getImagesByUID(uid) }
        val imagesToDelete = localImages.filter { image ->
            val f = java.io.File(image.path)
            imagesOnDrive.none { it.name == f.name && it.mimeType.contains("image") }
        }
        for (image in imagesToDelete) {
            java.io.File(image.path).delete()
        }
        // if image missing locally, download
        val imagesToDownload = imagesOnDrive.filter { drive -> localImages.none { local -> drive.name == java.io.File(local.path).name } }
        for (image in imagesToDownload) {
            withContext(Dispatchers.IO) { downloadImage(image, ih) }
        }
    }

    /**
     * Drive wins when its recording is newer. Otherwise the local file is kept and stamped with
     * Drive's time, so later comparisons see equal times. A recording present only locally is
     * deleted, and one present only on Drive is downloaded.
     */
    private suspend fun syncVoice(uid: Long, vh: VoiceHelper) {
        val voiceOnDrive = withContext(Dispatchers.IO) { getDriveVoiceByUID(uid) }
        val voiceOnDevice = withContext(Dispatchers.IO) { vh.getFileForNote(uid) }

        if (voiceOnDrive != null && voiceOnDevice != null) {
            // For example, Drive 2000 against file lastModified 1500 causes the local file to be
            // deleted and downloaded again.
            if (voiceOnDrive.modifiedTime.value > voiceOnDevice.lastModified()) {
                voiceOnDevice.delete()
                downloadVoice(voiceOnDrive, vh)
            } else {
                withContext(Dispatchers.IO) { voiceOnDevice.setLastModified(voiceOnDrive.modifiedTime.value) }
            }

        } else if (voiceOnDrive == null && voiceOnDevice != null) {
            withContext(Dispatchers.IO) { voiceOnDevice.delete() }
        } else if (voiceOnDrive != null) {
            downloadVoice(voiceOnDrive, vh)
        }
    }

    @Throws(Exception::class)
    fun deleteNote(uid: Long) {
        val drive = driveService ?: throw Exception("Drive service is null")
        postLoading()
        try {
            val fileList = drive.files().list()
                .setSpaces(appFolder)
                .setQ("name contains '$uid'")
                .setFields("files(id, name, mimeType)")
                .execute()
            // The server query only narrows the results by substring. This client-side filter
            // decides what is actually deleted.
            fileList?.files?.filter { it.name.isFileOfNote(uid) || it.name.startsWith("$uid.") }?.forEach { file ->
                drive.files().delete(file.id).execute()
            }
        } finally {
            postStopped()
        }
    }

    /**
     * Blocking upload that returns quietly without a Drive client. No originalName is passed, and
     * getFileModel may itself go to the network to find the folder.
     */
    fun uploadImage(image: java.io.File) {
        val drive = driveService ?: return
        val fileModel = getFileModel(
            image.nameWithoutExtension, image.extension,
            getMimeType(image.extension), image.lastModified()
        )
        val mc = InputStreamContent(null, FileInputStream(image))
        drive.files()
            .create(fileModel, mc)
            .execute()
    }

    fun uploadVoice(voice: java.io.File) {
        val drive = driveService ?: return
        val fileModel = getFileModel(voice.nameWithoutExtension, voice.extension, mimeTypeVoice, voice.lastModified(), voice.name)
        val mc = InputStreamContent(null, FileInputStream(voice))
        drive.files().create(fileModel, mc).execute()
    }

    /**
     * Keeps the Drive name for the local file, so the exact-name comparisons in syncImages match
     * on later runs.
     */
    fun downloadImage(image: File, ih: ImagesHelper) {
        val drive = driveService ?: return
        val imageOnDriveName = image.name
        val inputStream = drive.files().get(image.id).executeMediaAsInputStream()
        ih.writeToAppFolder(imageOnDriveName, inputStream)
    }

    private fun downloadVoice(voice: File, vh: VoiceHelper) {
        val drive = driveService ?: return
        val voiceOnDriveName = voice.name
        val inputStream = drive.files().get(voice.id).executeMediaAsInputStream()
        vh.writeToFolder(voiceOnDriveName, inputStream)
    }

    fun deleteFile(id: String) {
        val drive = driveService ?: return
        drive.files().delete(id).execute()
    }

    /**
     * The server query matches "name contains uid" and an image type. Only names accepted by
     * isFileOfNote are returned. A null uid or a null client gives an empty list.
     */
    fun getDriveImagesByUID(uid: Long?): List<File> {
        val drive = driveService ?: return emptyList()
        if (uid == null) return emptyList()
        val driveResult = drive.files().list()
            .setSpaces(appFolder)
            .setQ("name contains '$uid' and mimeType contains 'image/'")
            .setFields("files(id, name, modifiedTime, mimeType)")
            .execute()
        return driveResult.files.filter { it.name.isFileOfNote(uid) }
    }

    /**
     * Uses the same narrowing as for images, but returns only the first accepted voice file.
     */
    fun getDriveVoiceByUID(uid: Long?): File? {
        val drive = driveService ?: return null
        if (uid == null) return null
        val driveResult = drive.files().list()
            .setSpaces(appFolder)
            .setQ("name contains '$uid' and mimeType contains 'audio/amr'")
            .setFields("files(id, name, modifiedTime, mimeType)")
            .execute()
        return driveResult.files.firstOrNull { it.name.isFileOfNote(uid) }
    }

    /**
     * Downloads the file body, reads it all as text and parses it as a NoteModel. The stream is
     * closed in finally even when reading throws.
     */
    fun parseDriveFile(id: String): NoteModel? {
        val drive = driveService ?: return null
        val inputStream = drive.files().get(id).executeMediaAsInputStream()
        val r = try {
            BufferedReader(InputStreamReader(inputStream)).readText()
        } finally {
            inputStream.close()
        }
        return gson.fromJson(r, NoteModel::class.java)
    }

    /**
     * Builds metadata named "$name.$extension" under the backups folder. For example, ("1234",
     * "json", "application/json", 1700) gives "1234.json". It looks the folder up when it is not
     * cached, and throws IOException when it cannot be found or created.
     */
    private fun getFileModel(
        name: String,
        extension: String? = null,
        mimeType: String? = null,
        modifiedTime: Long? = null,
        originalName: String? = null,
    ): File {
        if (folderId == null) folderId = getDriveFolderId()
        val parentId = folderId ?: throw java.io.IOException("Backup folder not available")
        val file = File()
        file.name = "$name.$extension"
        file.parents = listOf(parentId)
        if (originalName != null) {
            file.originalFilename = originalName
        }
        if (mimeType != null) file.mimeType = mimeType
        if (modifiedTime != null) file.modifiedTime = DateTime(modifiedTime)
        return file
    }

    /**
     * Returns null for an unknown extension. getFileModel then leaves mimeType unset.
     */
    private fun getMimeType(extension: String?): String? {
        return MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(extension)
    }

    /**
     * Lists the whole app data space and returns the id of the first item named "backups",
     * creating that folder when none exists. Any failure returns null. Auth failures are logged,
     * and recoverable ones are also passed to onAuthExpiredError.
     */
    fun getDriveFolderId(): String? {
        val drive = driveService ?: return null
        try {
            val files = drive.files().list()
                .setSpaces(appFolder)
                .executeAllPages()
            showFilesInFolder()

            return if (files.firstOrNull { it.name == driveFolderName } == null) {
                val fileMetadata = File()
                fileMetadata.mimeType = "application/vnd.google-apps.folder"
                fileMetadata.name = driveFolderName
                fileMetadata.parents = listOf(appFolder)
                // Asks only for the id in the response, which is all that is returned from here.
                val f = drive.files().create(fileMetadata)
                    .setFields("id")
                    .execute()
                f.id
            } else {
                files.firstOrNull { it.name == driveFolderName }?.id
            }
        } catch (e: GoogleAuthIOException) {
            e.printStackTrace()
            val authException = e.cause as? GoogleAuthException
            Log.d("BackupHelper", authException?.localizedMessage.toString())
            if (e is UserRecoverableAuthIOException) {
                onAuthExpiredError?.invoke(e.intent)
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    private fun postLoading() {
        backupStatus.postValue(true)
    }

    fun postStopped() {
        backupStatus.postValue(false)
    }

    /**
     * Deletes every file in the app data space, including the backups folder, one request per
     * file. Local data is untouched. onSuccess runs only if the listing and every delete succeed,
     * since exceptions propagate.
     */
    suspend fun deleteAllInBackup(onSuccess: () -> Unit) {
        val drive = driveService ?: return
        val files = withContext(Dispatchers.IO) {
            drive.files().list()
                .setSpaces(appFolder)
                .executeAllPages()
        }
        for (file in files) {
            withContext(Dispatchers.IO) { drive.files().delete(file.id).execute() }
        }
        onSuccess()
    }

    /**
     * Does the same as the overload above, without a callback.
     */
    suspend fun deleteAllInBackup() {
        val drive = driveService ?: return
        val files = withContext(Dispatchers.IO) {
            drive.files().list()
                .setSpaces(appFolder)
                .executeAllPages()
        }
        for (file in files) {
            withContext(Dispatchers.IO) { drive.files().delete(file.id).execute() }
        }
    }

    /**
     * Returns null when driveService is null, which _checkChanges treats as a failure.
     */
    private suspend fun getNotesOnDrive(): List<File>? = withContext(Dispatchers.IO) {
        driveService?.files()?.list()
            ?.setSpaces(appFolder)
            ?.setQ("mimeType = '$mimeTypeNote'")
            ?.setFields("nextPageToken, files(id, name, modifiedTime, mimeType, properties)")
            ?.executeAllPages()
    }

    /**
     * Drive answers a list one page at a time (100 files unless asked otherwise); this follows
     * nextPageToken through every page. Given fields must name nextPageToken for it to come back.
     */
    private fun Drive.Files.List.executeAllPages(): List<File> {
        val files = mutableListOf<File>()
        do {
            val page = execute()
            page.files?.let { files.addAll(it) }
            // Sets the token on this same request object, so the next execute fetches the
            // following page. The loop ends when Drive sends no token.
            pageToken = page.nextPageToken
        } while (pageToken != null)
        return files
    }

    /**
     * "1234.json" gives 1234. "backups" or a null name gives null.
     */
    private fun getUID(file: com.google.api.services.drive.model.File): Long? = file.name?.substringBeforeLast(".")?.toLongOrNull()

    /**
     * True only when the uid sets match in both directions and every modified time on each side
     * also appears somewhere on the other side. The times are checked as membership across all
     * notes, not paired per note.
     */
    private fun isUpdateNotNeeded(driveFiles: List<File>, localNotes: List<NoteModel>): Boolean {
        val driveUID = driveFiles.map { getUID(it) }
        val localUIDs = localNotes.map { it.uid }

        log("driveUID size: ${driveUID.size}, localUIDS size: ${localUIDs.size}")

        val driveModifiedList = driveFiles.map { it.modifiedTime.value }
        // A note without dateMillis makes !! throw, which fails the whole _checkChanges pass.
        val localModifiedList = localNotes.map { it.dateMillis!! }

        val driveNotFoundOnLocal = driveFiles.filter { drive -> localUIDs.none { uid -> uid == getUID(drive) } }.isEmpty()
        val localNotFoundOnDrive = localNotes.filter { local -> driveUID.none { uid -> uid == local.uid } }.isEmpty()
        val driveDidNotChange = driveModifiedList.filter { it !in localModifiedList }.isEmpty()
        val localDidNotChange = localModifiedList.filter { it !in driveModifiedList }.isEmpty()

        return driveNotFoundOnLocal && localNotFoundOnDrive && driveDidNotChange && localDidNotChange
    }

    // logging is disabled
    fun log(data: Any?) {}

    private fun showFilesInFolder() {}
}
