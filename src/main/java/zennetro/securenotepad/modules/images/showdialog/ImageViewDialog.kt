/*
 * Shows a full-screen dialog that pages sideways through a list of images, one image per swipe. It
 * offers print and share actions, plus an open-note action when the flag is set, each working on
 * the image currently snapped into view. getInstance sets the list, start index and flag as plain
 * fields before the dialog is shown, and onViewCreated connects a horizontal RecyclerView to a
 * PagerSnapHelper. Every action asks the snap helper for the centred view and maps it back to an
 * ImageModel. Share work runs in shareScope, which onDestroyView cancels and then replaces.
 */
package zennetro.securenotepad.modules.images.showdialog

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.print.PrintHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.databinding.ImageViewDialogViewBinding
import zennetro.securenotepad.notes.ShowEditActivity
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.utils.showToast
import zennetro.securenotepad.utils.show
import zennetro.securenotepad.utils.startBounceAnimation
import zennetro.securenotepad.utils.stopBounceAnimation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

class ImageViewDialog : DialogFragment() {

  companion object {

    /**
     * The values are assigned as fields rather than put in arguments, so a fragment the system
     * recreates starts with them unset and reaches the error branch in onViewCreated.
     */
    fun getInstance(
        pos: Int,
        images: List<ImageModel>,
        isFromImages: Boolean = false
    ): ImageViewDialog {
      return ImageViewDialog().apply {
        imagesList = images
        position = pos
        isFromImages.also {
          this.isFromImages = it
        }
      }
    }
  }

  var imagesList: List<ImageModel>? = null
  var position: Int? = null
  var isFromImages = false
  /**
   * Share coroutines run in this scope. A cancelled scope cannot launch new work, which is why
   * onDestroyView swaps in a fresh one.
   */
  private var shareScope = MainScope()

  override fun onCreate(savedInstanceState: Bundle?) {
    // The style is applied here because the dialog is built after onCreate, and the style must
    // already be set at that point.
    setStyle(STYLE_NO_TITLE, R.style.ImageDialog)
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.image_view_dialog_view, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val b = ImageViewDialogViewBinding.bind(view)

    // dismiss() does not return, so setup continues afterwards with an empty list and position 0.
    if (imagesList.isNullOrEmpty() || position == null) {
      context?.showToast(getString(R.string.error_show_images_dialog))
      this.dismiss()
    }

    val adapter = ImageViewDialogAdapter()
    val snapHelper = PagerSnapHelper()
    val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

    adapter.swapData(imagesList ?: listOf())

    b.showImagesDialogRV.apply {
      this.adapter = adapter
      snapHelper.attachToRecyclerView(this)
      this.layoutManager = layoutManager
      // pos 2 opens on the third image. The snap helper keeps each later swipe aligned to one
      // whole page.
      scrollToPosition(position ?: 0)
    }

    b.showImagesDialogPrint.setOnClickListener {
      // findSnapView is null when nothing is laid out, for example with an empty list, and the
      // click then does nothing.
      val printView = snapHelper.findSnapView(layoutManager) ?: return@setOnClickListener

      // getPosition turns the centred view back into an adapter index, which is needed because the
      // index changes as the user swipes.
      val item = adapter.getItem(layoutManager.getPosition(printView))

      PrintHelper(view.context).apply {
        scaleMode = PrintHelper.SCALE_MODE_FIT

        // The bounce marks the button as busy. It stops inside the callback whether or not
        // decoding succeeded.
        it.startBounceAnimation()

        // The current time in milliseconds is used as the print job name.
        AppClass.imageHelper.getImageBitmap(item.path) { bitmap ->
          if (bitmap != null) this.printBitmap(System.currentTimeMillis().toString(), bitmap)
          else context?.showToast(getString(R.string.error_decode_image))

          it.stopBounceAnimation()
        }
      }
    }

    b.showImagesDialogShare.setOnClickListener { v ->
      val snappedView =
        snapHelper.findSnapView(layoutManager) ?: return@setOnClickListener

      val item = adapter.getItem(layoutManager.getPosition(snappedView))

      doShareWork(v, item.path)
    }

    // open note
    if (isFromImages) {
      // The open-note button is revealed only when the dialog was created with isFromImages.
      b.showImagesDialogOpen.show()

      b.showImagesDialogOpen.setOnClickListener { v ->
        val snappedView =
          snapHelper.findSnapView(layoutManager) ?: return@setOnClickListener

        val item = adapter.getItem(layoutManager.getPosition(snappedView))

        val fileName = File(item.path).nameWithoutExtension

        try {
          // The file name is expected to start with "<uid>_". For example, "42_7.png" gives "42_7"
          // and then the uid 42. A non-numeric prefix throws NumberFormatException, which the
          // catch below absorbs.
          val uid = fileName.substringBefore("_").toLong()
          val idByUID = AppClass.db.notesDao().getIdByUID(uid)

          Intent(v.context, ShowEditActivity::class.java).also {
            it.putExtra("IS_NEW_NOTE", false)
            it.putExtra("SHOW_NOTE_ID", idByUID)
            it.putExtra("TYPE", 0)
            startActivity(it)
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
    }
  }

  override fun onStart() {
    super.onStart()
    // The size is set in onStart because the dialog window exists by then. Without this call the
    // window keeps its default wrapped size.
    dialog?.window?.setLayout(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
  }

  override fun onDestroyView() {
    // Cancelling here stops any share job still running once the view is gone.
    shareScope.cancel()
    shareScope = MainScope()
    super.onDestroyView()
  }

  private fun doShareWork(view: View, imagePath: String): Job {
    val mainScope = shareScope

    // This runs on the main thread. Only the file work below moves to Dispatchers.IO.
    return mainScope.launch {
      view.startBounceAnimation()

      val cacheExternalDir = view.context.externalCacheDir

      val file = withContext(Dispatchers.IO) {
        // The copy keeps the source file's name, so sharing the same image again writes over the
        // earlier copy. FileOutputStream truncates the file even when createNewFile finds it
        // already exists.
        val file = File(cacheExternalDir, File(imagePath).name)
        file.createNewFile()

        // This is the callback-free overload, which returns the bitmap directly and runs here on
        // the IO dispatcher.
        val imageFromAbsolutePath =
          AppClass.imageHelper.getImageBitmap(imagePath)

        if (imageFromAbsolutePath != null) {
          val fos = FileOutputStream(file)
          // The image is re-encoded as PNG to match the "image/png" type below. PNG is lossless,
          // so the quality value of 100 has no effect.
          imageFromAbsolutePath.compress(Bitmap.CompressFormat.PNG, 100, fos)
          fos.flush()
          fos.close()
        } else {
          // The empty file is removed so that a failed decode leaves no blank copy in the cache.
          file.delete()
          return@withContext null
        }

        return@withContext file
      }

      if (file == null) {
        view.context.showToast(view.context.getString(R.string.error_decode_image))
        view.stopBounceAnimation()
        return@launch
      }

      val shareIntent: Intent = Intent().apply {
        action = Intent.ACTION_SEND
        type = "image/png"

        // The authority must match a FileProvider declared for the app, and the external cache
        // path must be covered by its path configuration, or this call throws.
        val photoUri = FileProvider.getUriForFile(
            view.context,
            "zennetro.securenotepad.fileprovider",
            file
        )
        putExtra(
            Intent.EXTRA_STREAM,
            photoUri
        )
        // This flag lets the receiving app read the content URI without any wider file access.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      }

      view.context?.startActivity(shareIntent)

      view.stopBounceAnimation()
    }
  }
}
