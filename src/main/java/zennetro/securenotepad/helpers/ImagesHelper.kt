/*
 * Stores, lists, loads and deletes note images kept as files in a photos folder under the app's
 * private files directory, and converts bitmaps to and from Base64 text. Images picked by URI are
 * copied in under names built from the note uid and the current time, and the listing and deletion
 * methods find a note's files by that uid. Most readers go through getImageInputStream, which
 * wraps a file in a CipherInputStream when BitmapFactory cannot read its header; the FromStorage
 * and getNotEncodedBitmap readers open the file directly. Callback variants launch a new MainScope
 * coroutine, decode off the main thread, deliver on Dispatchers.Main and return the Job so callers
 * can cancel it.
 */
package zennetro.securenotepad.helpers

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.util.Base64
import android.util.Size
import android.webkit.MimeTypeMap
import com.google.api.client.util.IOUtils
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.utils.cropEmptyPixels
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import javax.crypto.CipherInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zennetro.securenotepad.utils.isFileOfNote

/**
 * All file operations are rooted at photosDir, which is created on demand by the writing methods
 * rather than here.
 */
class ImagesHelper(
    val photosDir: File
) {

    companion object {
        /**
         * Cached by getInstance so every caller shares one helper and one photosDir.
         */
        private var instance: ImagesHelper? = null

        private const val folderName = "photos"
        /**
         * Only the first call uses the context to build the directory path; later calls return the
         * cached helper and ignore the context passed in.
         */
        fun getInstance(context: Context): ImagesHelper {
            if (instance != null) return instance!!
            val imagesHelper = ImagesHelper(
                getPhotosDir(
                    context
                )
            )
            instance = imagesHelper
            return imagesHelper
        }

        private fun getPhotosDir(context: Context) = File(context.filesDir, folderName)
    }

    /**
     * Copies each not-yet-saved image from its content URI into photosDir under a new uid-based
     * name, and gives saved files that lack an extension a .png suffix; the source URI is left
     * untouched.
     */
    fun encodeAndMoveImages(images: List<ImageModel>, noteUID: Long) {
        images.forEach {
            if (!it.isSaved) {
                // The extension comes from the resolver's MIME type through MimeTypeMap, falling
                // back to png when either lookup yields nothing, e.g. image/jpeg gives jpg.
                val fileExt = MimeTypeMap.getSingleton().getExtensionFromMimeType(AppClass.appContentResolver.getType(it.uri!!))?: "png"

                if (!photosDir.exists()) photosDir.mkdirs()
                val newFileName = formatImageName(noteUID, fileExt)
                val file = File(photosDir, newFileName)
                // Both streams are closed by use even if the copy throws; a null input stream from
                // the resolver leaves an empty file behind.
                AppClass.appContentResolver.openInputStream(it.uri!!).use { imageInputSteam ->
                    file.outputStream().use { output ->
                        imageInputSteam?.readBytes()?.let { bytes -> output.write(bytes) }
                        output.flush()
                    }
                }
            } else {
                val file = File(it.path)
                // Saved files that already have any extension are left as they are; only
                // extensionless ones are renamed, e.g. 42_123 becomes 42_123.png.
                if (file.extension.isNotBlank()) return@forEach
                file.renameTo(File("${file.path}.png"))
            }
        }
    }

    /**
     * Same copy as the single-argument overload but with a caller-supplied resolver; images
     * without a URI or already saved are skipped, and nothing is renamed.
     */
    fun encodeAndMoveImages(cr: ContentResolver, images: List<ImageModel>, noteUID: Long) {
        images.forEach {
            val uri = it.uri
            if (uri == null || it.isSaved) return@forEach
            val fileExt = MimeTypeMap.getSingleton().getExtensionFromMimeType(cr.getType(uri)) ?: "png"
            val imageInputSteam = cr.openInputStream(uri)

            val newFileName = formatImageName(noteUID, fileExt)
            if (!photosDir.exists()) photosDir.mkdirs()
            val file = File(photosDir, newFileName)
            val output = file.outputStream()
            output.write(imageInputSteam!!.readBytes())
            output.flush()
            output.close()
            imageInputSteam.close()
        }
    }

    /**
     * Builds a saved ImageModel for each file in photosDir whose name belongs to the uid; a null
     * uid, a missing folder or an unreadable listing all give an empty list.
     */
    fun getImagesByUID(uid: Long?): List<ImageModel> {
        if (uid == null) return emptyList()
        val returnList = mutableListOf<ImageModel>()
        if (photosDir.exists()) {
            photosDir.listFiles()?.filter {
                // Matches only the names formatImageName writes for this uid.
                it.name.isFileOfNote(uid)
            }?.forEach {
                returnList.add(ImageModel(it.path, true))
            }
        }
        return returnList
    }

    /**
     * Same lookup as the nullable overload, run synchronously on the calling thread, with the list
     * handed to the callback once instead of returned.
     */
    fun getImagesByUID(uid: Long, result: (list: List<ImageModel>) -> Unit) {
        val returnList = mutableListOf<ImageModel>()
        if (photosDir.exists()) {
            photosDir.listFiles()?.filter {
                it.name.isFileOfNote(uid)
            }?.forEach {
                returnList.add(ImageModel(it.path, true))
            }
        }
        result(returnList)
    }

    /**
     * Reads only the header; when BitmapFactory cannot recognise the file it leaves outWidth or
     * outHeight at -1, and that is taken to mean the bytes are cipher-processed rather than a
     * plain image.
     */
    fun isEncodedImage(path: String): Boolean {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        return options.outWidth == -1 || options.outHeight == -1
    }

    /**
     * Picks the stream type per file, so callers can read plain and cipher-processed images with
     * the same code; the caller owns and must close the returned stream.
     */
    fun getImageInputStream(path: String): InputStream {
        return if (isEncodedImage(path)) CipherInputStream(
            FileInputStream(File(path)),
            EnHelper.getNewDecryptCipher()
        )
        else FileInputStream(File(path))
    }

    /**
     * Decodes synchronously on the calling thread and closes the stream afterwards; returns
     * whatever createFromStream yields, which is null for undecodable data.
     */
    fun getImageDrawable(path: String): Drawable? {
        return getImageInputStream(path).use {
            Drawable.createFromStream(
                it,
                null
            )
        }
    }

    /**
     * Reads the file directly without the cipher check, so only plain image files decode;
     * inSampleSize 2 halves each side, e.g. 1200x800 becomes 600x400.
     */
    fun getPreviewBitmapFromStorage(path: String): Bitmap {
        val options = BitmapFactory.Options()
        options.inSampleSize = 2
        return BitmapFactory.decodeFile(path, options)
    }

    /**
     * Decodes the full file on the IO dispatcher, then builds a centred 300x300 thumbnail on the
     * main thread before calling back.
     */
    fun getPreviewBitmapFromStorage(
        path: String,
        result: (bitmap: Bitmap) -> Unit
    ): Job {
        return MainScope().launch(Dispatchers.Main) {
            val bitmap = withContext(Dispatchers.IO) {
                BitmapFactory.decodeFile(path)
            }
            result(ThumbnailUtils.extractThumbnail(bitmap, 300, 300))
        }
    }

    /**
     * Like the FromStorage variant but reads through getImageInputStream, so cipher-processed
     * files work as well.
     */
    fun getPreviewBitmap(
        path: String,
        result: (bitmap: Bitmap) -> Unit
    ): Job {
        return MainScope().launch(Dispatchers.Main) {
            val bitmap = withContext(Dispatchers.IO) {
                getImageInputStream(path).use { BitmapFactory.decodeStream(it) }
            }
            result(ThumbnailUtils.extractThumbnail(bitmap, 300, 300))
        }
    }

    /**
     * On any exception the stream is reopened and decoded at half size per side as a second
     * attempt; an exception there propagates to the caller.
     */
    fun getImageBitmap(path: String): Bitmap? {
        return try {
            getImageInputStream(path).use {
                BitmapFactory.decodeStream(
                    it
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val options = BitmapFactory.Options()
            options.inSampleSize = 2
            getImageInputStream(path).use {
                BitmapFactory.decodeStream(
                    it,
                    null,
                    options
                )
            }
        }
    }

    /**
     * Produces a bitmap whose longer side is 150 px with the aspect kept, decoding at a reduced
     * sample size first to save memory.
     */
    fun getImageBitmapSmall(path: String): Bitmap? {
        val options = BitmapFactory.Options()
        options.inSampleSize = 2
        // The first pass only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true
        return try {
            getImageInputStream(path).use {
                BitmapFactory.decodeStream(
                    it,
                    null,
                    options
                )
            }
            // Target size from calcSize, e.g. a 3000x2000 source gives 150x100.
            val newSize =
                calcSize(
                    Size(
                        options.outWidth,
                        options.outHeight
                    ),
                    Size(150, 150)
                )
            options.inJustDecodeBounds = false
            // For 3000x2000 this is 2 * (3000 / 150) = 40; BitmapFactory rounds down to a power of
            // two, so 32 is used and the decode is about 93x62 before being scaled to the target.
            options.inSampleSize = 2 * maxOf(1, maxOf(options.outWidth, options.outHeight) / 150)
            options.outWidth = newSize.width
            options.outHeight = newSize.height
            // A fresh stream is needed because the bounds pass already consumed the first one.
            getImageInputStream(path).use {
                BitmapFactory.decodeStream(
                    it,
                    null,
                    options
                )
            }?.let { Bitmap.createScaledBitmap(it, newSize.width, newSize.height, true) }
        } catch (e: Exception) {
            e.printStackTrace()
            val fallbackOptions = BitmapFactory.Options()
            // The fallback skips the bounds pass and decodes at one third per side without the
            // final rescale, so its size differs from the normal result.
            fallbackOptions.inSampleSize = 3
            getImageInputStream(path).use {
                BitmapFactory.decodeStream(
                    it,
                    null,
                    fallbackOptions
                )
            }
        }
    }

    /**
     * Calls onResult twice: first with a blank placeholder of the final aspect ratio flagged
     * false, then with the real decoded image flagged true, so a list can reserve space before the
     * pixels arrive.
     */
    fun getImageBitmapForList(
        path: String,
        onResult: (bitmap: Bitmap?, withCroppedPixels: Boolean) -> Unit
    ): Job {
        // Target length in pixels of the placeholder's longer side, and the divisor for the real
        // decode's sample size.
        val newSizePx = 400
        return MainScope().launch(Dispatchers.Default) {

            // The placeholder is an empty ARGB_8888 bitmap sized by calcSize, e.g. 4000x3000 gives
            // 400x300; it is null if the bounds read throws.
            val bitmap = try {
                val size = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }
                getImageInputStream(path).use {
                    BitmapFactory.decodeStream(
                        it,
                        null,
                        size
                    )
                }

                val desiredSize = calcSize(
                    Size(
                        size.outWidth,
                        size.outHeight
                    ),
                    Size(
                        newSizePx,
                        newSizePx
                    )
                )
                Bitmap.createBitmap(desiredSize.width, desiredSize.height, Bitmap.Config.ARGB_8888)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            withContext(Dispatchers.Main) {
                onResult(bitmap, false)
            }

            // The bounds are read again on a new stream, independent of the placeholder step
            // above.
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            val finalBitmap = try {
                getImageInputStream(path).use {
                    BitmapFactory.decodeStream(
                        it,
                        null,
                        options
                    )
                }
                // Integer division, e.g. 4000 / 400 = 10, which BitmapFactory rounds down to 8 for
                // a 500x375 decode; for images under 400 px the result is 0, and values below 1
                // are treated as 1.
                val sampleSize =
                    Math.max(options.outWidth, options.outHeight) / newSizePx
                options.inJustDecodeBounds = false
                options.inSampleSize = sampleSize
                getImageInputStream(path).use {
                    BitmapFactory.decodeStream(
                        it,
                        null,
                        options
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the image is reopened and decoded at one tenth per side, and any
                // exception there ends the coroutine without the second callback.
                val fallbackOptions = BitmapFactory.Options()
                fallbackOptions.inSampleSize = 10
                getImageInputStream(path).use {
                    BitmapFactory.decodeStream(
                        it,
                        null,
                        fallbackOptions
                    )
                }
            }

            withContext(Dispatchers.Main) {
                onResult(finalBitmap, true)
            }
        }
    }

    /**
     * Decodes the whole image on the IO dispatcher, then caps it at 3000 px per side before
     * calling back on the main thread.
     */
    fun getImageBitmap(path: String, onResult: (bitmap: Bitmap?) -> Unit): Job {
        return MainScope().launch(Dispatchers.IO) {
            val inputStream = getImageInputStream(path)
            // The catch branch decodes again from the same stream rather than reopening it.
            var getOptimizedBitmap = try {
                BitmapFactory.decodeStream(
                    inputStream
                )
            } catch (e: Exception) {
                e.printStackTrace()
                val options = BitmapFactory.Options()
                options.inSampleSize = 2
                BitmapFactory.decodeStream(
                    inputStream,
                    null,
                    options
                )
            }

            // Only oversized bitmaps are rescaled, keeping the aspect ratio, e.g. 6000x4000
            // becomes 3000x2000; smaller ones pass through unchanged.
            getOptimizedBitmap?.apply {
                if (this.width > 3000 || this.height > 3000) {
                    val desiredMaxBounds = calcSize(
                        Size(
                            this.width,
                            this.height
                        ),
                        Size(3000, 3000)
                    )
                    getOptimizedBitmap = Bitmap.createScaledBitmap(
                        this,
                        desiredMaxBounds.width,
                        desiredMaxBounds.height,
                        true
                    )
                }
            }
            inputStream.close()
            // Launched as a child coroutine so the callback runs on the main thread while the
            // outer Job stays on IO.
            launch(Dispatchers.Main) {
                onResult(getOptimizedBitmap)
            }
        }
    }

    /**
     * Same flow as the callback getImageBitmap but reading the file directly, so it is meant for
     * plain image files only.
     */
    fun getNotEncodedBitmap(path: String, onResult: (bitmap: Bitmap?) -> Unit): Job {
        return MainScope().launch(Dispatchers.IO) {
            val file = File(path)
            // For a directory the callback is invoked right away on the IO thread with null, not
            // on the main thread.
            if (file.isDirectory) {
                onResult(null)
                return@launch
            }
            val fileInputStream = FileInputStream(file)

            var getOptimizedBitmap = try {
                BitmapFactory.decodeStream(
                    fileInputStream
                )
            } catch (e: Exception) {
                e.printStackTrace()
                val options = BitmapFactory.Options()
                options.inSampleSize = 2
                BitmapFactory.decodeStream(
                    fileInputStream,
                    null,
                    options
                )
            }

            getOptimizedBitmap?.apply {
                if (this.width > 3000 || this.height > 3000) {
                    val desiredMaxBounds = calcSize(
                        Size(
                            this.width,
                            this.height
                        ),
                        Size(3000, 3000)
                    )
                    getOptimizedBitmap = Bitmap.createScaledBitmap(
                        this,
                        desiredMaxBounds.width,
                        desiredMaxBounds.height,
                        true
                    )
                }
            }
            fileInputStream.close()
            launch(Dispatchers.Main) {
                onResult(getOptimizedBitmap)
            }
        }
    }

    /**
     * The read and decode run on the Default dispatcher, and the result is delivered on the main
     * thread.
     */
    fun getImageDrawable(path: String, onResult: (drawable: Drawable?) -> Unit): Job {
        return MainScope().launch {
            val drawable = withContext(Dispatchers.Default) {
                getImageInputStream(path).use {
                    Drawable.createFromStream(
                        it,
                        null
                    )
                }
            }
            withContext(Dispatchers.Main) {
                onResult(drawable)
            }
        }
    }

    /**
     * Fits the desired box while keeping the source aspect ratio: the longer source side gets the
     * full desired length and the shorter one is scaled by the ratio, truncated to an int.
     */
    fun calcSize(originalSize: Size, desiredSize: Size): Size {
        return if (originalSize.width > originalSize.height) {
            // For 4000x3000 into 150x150 the ratio is 0.75, giving 150x112.
            val koef = originalSize.height.toFloat() / originalSize.width.toFloat()
            Size(desiredSize.width,
                    (desiredSize.height * koef).toInt())
        } else if (originalSize.height > originalSize.width) {
            // For 1000x2000 into 400x400 the ratio is 0.5, giving 200x400.
            val koef = originalSize.width.toFloat() / originalSize.height.toFloat()
            Size((desiredSize.width * koef).toInt(),
                    desiredSize.height)
        } else {
            // Square sources take the desired size unchanged.
            Size(desiredSize.width,
                    desiredSize.height)
        }
    }

    private fun calcSampleSize(originalSize: Size, desiredSize: Size): Size {
        return if (originalSize.width > originalSize.height) {
            val koef = (originalSize.height.toFloat() / originalSize.width.toFloat())
            Size(desiredSize.width,
                    (desiredSize.height * koef).toInt())
        } else if (originalSize.height > originalSize.width) {
            val koef = (originalSize.width.toFloat() / originalSize.height.toFloat())
            Size((desiredSize.width * koef).toInt(),
                    desiredSize.height)
        } else {
            Size(desiredSize.width,
                    desiredSize.height)
        }
    }

    /**
     * Deletes the file at the path directly, whether or not it lies in photosDir.
     */
    fun deleteImage(path: String) {
        File(path).delete()
    }

    /**
     * Only saved images have a file in photosDir to remove; unsaved ones are skipped.
     */
    fun deleteImage(image: ImageModel) {
        if (!image.isSaved) return
        File(image.path).delete()
    }

    /**
     * Removes every file in photosDir whose name matches the note uid; a missing folder leaves
     * nothing to do.
     */
    fun deleteImagesByUID(uid: Long) {
        if (photosDir.exists()) {
            photosDir.listFiles()?.filter {
                it.name.isFileOfNote(uid)
            }?.forEach {
                it.delete()
            }
        }
    }

    /**
     * Deletes on the IO dispatcher, then calls back on the main thread whether or not a file was
     * removed.
     */
    fun deleteImage(image: ImageModel, onResult: () -> Unit): Job {
        return MainScope().launch(Dispatchers.Main) {
            if (image.isSaved) withContext(Dispatchers.IO) { File(image.path).delete() }
            onResult()
        }
    }

    /**
     * Names take the form uid_millis.extension, e.g. 42_<millis>.jpg, which is what the uid-based
     * lookups in this class match.
     */
    private fun formatImageName(noteUID: Long, extension: String?): String {
        val currTime = System.currentTimeMillis()
        return "${noteUID}_$currTime.${extension}"
    }

    /**
     * Decodes Base64 text into a bitmap, optionally subsampled; invalid Base64 or undecodable
     * bytes are caught and give null.
     */
    fun decodeBitmap(encodedString: String, inSampleSize: Int? = null): Bitmap? {
        return try {
            val imageAsBytes = Base64.decode(encodedString, Base64.DEFAULT)
            val options = if (inSampleSize != null) {
                val decodeOptions = BitmapFactory.Options()
                decodeOptions.inSampleSize = inSampleSize
                decodeOptions
            } else null
            // Null options means default full-size decoding.
            BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size, options)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Same decoding as the synchronous overload, without subsampling, run on the Default
     * dispatcher with the result delivered on the main thread.
     */
    fun decodeBitmap(encodedString: String, onResult: (bitmap: Bitmap?) -> Unit): Job {
        return MainScope().launch(Dispatchers.Default) {
            val bitmap = try {
                val imageAsBytes = Base64.decode(encodedString, Base64.DEFAULT)
                BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            withContext(Dispatchers.Main) {
                onResult(bitmap)
            }
        }
    }

    fun decodeBitmapForList(uid: Long, onResult: (bitmap: Bitmap?) -> Unit): Job {
        return MainScope().launch(Dispatchers.Default) {
            // The note's stored text is read on the Default dispatcher and treated as a
            // Base64-encoded image.
            val encodedString = AppClass.db.notesDao().getNoteText(uid)
            val bitmap = try {
                val imageAsBytes = Base64.decode(encodedString, Base64.DEFAULT)
                BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // cropEmptyPixels is applied only when decoding succeeded; a null bitmap is passed
            // through as null.
            val croppedBitmap = bitmap?.cropEmptyPixels()
            withContext(Dispatchers.Main) {
                onResult(croppedBitmap)
            }
        }
    }

    /**
     * Inverse of decodeBitmap: PNG bytes encoded as Base64 with the DEFAULT flags; a null bitmap
     * writes nothing, so zero bytes are encoded.
     */
    fun encodeBitmap(bitmap: Bitmap?): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 90 has no effect on the output.
        bitmap?.compress(Bitmap.CompressFormat.PNG, 90, byteArrayOutputStream)
        return Base64.encodeToString(
            byteArrayOutputStream.toByteArray(),
            Base64.DEFAULT
        )
    }

    /**
     * Exact, case-sensitive name match against the top level of photosDir; a missing folder makes
     * listFiles return null and the result false.
     */
    fun isAppFolderContains(fileName: String): Boolean {
        return try {
            val files = photosDir.listFiles()
            if (files != null) {
                files.find {
                    if (it.name == fileName) {
                        return@find true
                    }
                    return@find false
                } != null
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * True as soon as one file in photosDir belongs to the uid; a missing folder, an unreadable
     * listing or an exception give false.
     */
    fun isNoteHaveImages(uid: Long): Boolean {
        return try {
            if (photosDir.exists()) {
                val files = photosDir.listFiles()
                if (files != null) {
                    files.find {
                        if (it.name.isFileOfNote(uid)) {
                            return@find true
                        }
                       return@find false
                    } != null
                } else {
                    false
                }
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Copies the stream into photosDir under the given name unless a file with that name already
     * exists; failures are printed and swallowed.
     */
    fun writeToAppFolder(fullName: String, inputStream: InputStream) {
        try {
            if (photosDir.exists()) {
                photosDir.listFiles()?.find {
                    if (it.name == fullName) {
                        // The return leaves writeToAppFolder itself, not only the lambda, so an
                        // existing file is never overwritten; the stream is closed here because
                        // the use block below is skipped.
                        inputStream.close()
                        return
                    }
                    return@find false
                }
            }

            if (!photosDir.exists()) photosDir.mkdirs()
            // use closes the input stream after the copy, so the caller must not reuse it.
            inputStream.use {
                File(photosDir, fullName).outputStream().use { outputStream ->
                    IOUtils.copy(inputStream, outputStream)
                    outputStream.flush()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Lists every file in photosDir without filtering by note; a missing folder or a listing error
     * yields an empty list.
     */
    fun getAllPhotosFiles(): List<ImageModel> {
        if (!photosDir.exists()) return listOf()
        return try {
            photosDir.listFiles()?.asSequence()?.
                map { ImageModel(it.path) }?.
                toList() ?: listOf()
        } catch (e: Exception) {
            e.printStackTrace()
            listOf()
        }
    }
}
