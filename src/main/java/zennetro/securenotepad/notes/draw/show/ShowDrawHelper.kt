/*
 * Shows a stored drawing note through a ShowDrawView and exports it for sharing. Call init first
 * to attach the view, then initNote, because the other note methods read the lateinit note. unlink
 * detaches the view. The title is decrypted with EnHelper's encryption, and an empty title is used
 * when that fails. Sharing uses one of two paths: it renders the on-screen ImageView over the
 * note's background and pattern into a PNG, or it centers the decoded stored image on a PDF page.
 * Both files are written to the cache directory and shared through a FileProvider URI with read
 * permission granted.
 */
package zennetro.securenotepad.notes.draw.show

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.widget.ImageView
import androidx.core.content.FileProvider
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.helpers.EnHelper
import zennetro.securenotepad.notes.draw.PatternHelper
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.getDrawableCompat
import java.io.File
import java.io.FileOutputStream

class ShowDrawHelper {
	private lateinit var note: NoteModel
	private var view: ShowDrawView? = null
	private val encryption = EnHelper.getEncryption()
	
	fun init(view: ShowDrawView) {this.view = view}
	
	fun initNote(noteModel: NoteModel) {
		note = noteModel
		
		view?.setTitle(getNoteTitle() ?: "")
		view?.initColor(noteModel.noteColor)
		view?.setImage(note.text)
		// A value of zero is skipped, so only a nonzero pattern is mapped to a resource and sent
		// to the view.
		if (note.emoji != 0) view?.initPattern(PatternHelper.intToPattern(note.emoji))
	}
	
	private fun getNoteTitle() = encryption.decryptOrNull(note.title)
	
	fun getColor() = note.color
	
	fun getPattern(): Int = note.emoji
	
	fun shareDrawNote(iv: ImageView?) {
		if (iv == null) return
		
		val file = File(iv.context.cacheDir.path + "/share_image.png")
		// The file name is fixed, so each share replaces the previous image.
		if (file.exists()) file.delete()
		
		val stream = FileOutputStream(file)
		val bitmap = generateBitmap(iv) ?: return
		
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
		stream.flush()
		stream.close()
		
		val uri = FileProvider.getUriForFile(iv.context, "zennetro.securenotepad.fileprovider", file)
		val imageShare = Intent(Intent.ACTION_SEND)
		imageShare.putExtra(Intent.EXTRA_STREAM, uri)
		imageShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
		imageShare.type = "image/png"
		iv.context.startActivity(Intent.createChooser(imageShare, null))
	}
	
	fun getNoteId() = note._id
	
	fun getImageForPrint() = AppClass.imageHelper.decodeBitmap(note.text)
	
	fun generateBitmap(iv: ImageView?): Bitmap? {
		if (iv == null) return null
		// The bitmap takes the view's current size, so the view must already be laid out. Layers
		// are drawn in order: background, then the stretched pattern, then the view's own content,
		// each covering the one before.
		val bitmap = Bitmap.createBitmap(iv.width, iv.height, Bitmap.Config.ARGB_8888)
		val c = Canvas(bitmap)
		if (note.noteColor != null)
			c.drawColor(Color.parseColor(note.noteColor!!))
		else c.drawColor(Color.parseColor("#ffffff"))
		
		if (note.emoji != 0) {
			val drawable = iv.context.getDrawableCompat(PatternHelper.intToPattern(note.emoji))
			drawable?.setBounds(0, 0, bitmap.width, bitmap.height)
			drawable?.draw(c)
		}
		iv.draw(c)
		
		return bitmap
	}
	
	fun shareAsPdf(iv: ImageView?) {
		if (iv == null) return
		val image = getImageForPrint() ?: return
		
		
		// Example: for height 1000, d is about 707.3. A width of 800 gives a page width of 800,
		// and a width of 500 gives 707.
		val d = image.height * 1.41451612903 / 2
		val pageWidth = if (d < image.width)
			image.width
		else
			(d).toInt()
		// create a pdf info with width and height
		val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, image.height, 1).create()
		
		// create a pdf document by passing info to start page
		val document = PdfDocument()
		val page: PdfDocument.Page = document.startPage(pageInfo)
		
		// retrieve canvas to draw on new pdf page
		val canvas: Canvas = page.canvas
		
		// paint custom background
		if (getColor() != null) canvas.drawColor(Color.parseColor(getColor()))
		
		// The pattern is stretched over the whole page before the image is drawn on top of it.
		val drawable = iv.context.getDrawableCompat(PatternHelper.intToPattern(getPattern()))
		drawable?.setBounds(0, 0, pageInfo.pageWidth, pageInfo.pageHeight)
		drawable?.draw(canvas)
		
		// center the image on the page
		canvas.drawBitmap(
			image,
			(pageInfo.pageWidth - image.width) / 2f,
			(pageInfo.pageHeight - image.height) / 2f,
			null
		);
		
		// save document
		document.finishPage(page)
		
		// The name is fixed, so each export overwrites the previous PDF.
		val filePath: File = File(iv.context.cacheDir, "generated.pdf")
		FileOutputStream(filePath).use { fos ->
			document.writeTo(fos)
			fos.flush()
			fos.close()
		}
		document.close()
		
		
		val uri = FileProvider.getUriForFile(iv.context, "zennetro.securenotepad.fileprovider", filePath)
		val imageShare = Intent(Intent.ACTION_SEND)
		imageShare.putExtra(Intent.EXTRA_STREAM, uri)
		imageShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
		imageShare.type = "application/pdf"
		iv.context.startActivity(imageShare)
	}
	
	fun unlink() {
		// After this, the safe calls on view in initNote do nothing.
		view = null
	}
}
