/*
 * Shows the device's images in a grid and returns the tapped one to the caller. Image ids are read
 * from the external and then the internal MediaStore collections and turned into content URIs.
 * They are then handed to an ImagePickAdapter whose column count and cell size come from the
 * screen width. A tap puts that URI under EXTRA_URI with RESULT_OK and finishes. Callers start it
 * through launch and match REQ_CODE in their result handling.
 */
package zennetro.securenotepad.modules.images.imagepicker

import android.content.ContentUris
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.activity.ColoredActivityImpl
import zennetro.securenotepad.databinding.ActivityImagePickBinding
import zennetro.securenotepad.utils.getPx
import zennetro.securenotepad.utils.log

class ImagePickActivityImpl : ColoredActivityImpl() {

  private lateinit var b: ActivityImagePickBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    b = ActivityImagePickBinding.inflate(layoutInflater)
    setContentView(b.root)

    // Integer division drops the remainder. For example, a 1080px-wide screen with 97.getPx()
    // equal to 291 gives 3 columns, and itemWidth becomes 1080 / 3 = 360.
    val columns = resources.displayMetrics.widthPixels / 97.getPx()
    val itemWidth = resources.displayMetrics.widthPixels / columns
    b.imagePickRV.layoutManager = GridLayoutManager(this, columns)
    val adapter = ImagePickAdapter()
    adapter.cellWidth = itemWidth
    b.imagePickRV.adapter = adapter
    b.imagePickRV.addItemDecoration(object : RecyclerView.ItemDecoration() {

      // The same spacing goes on all four sides, so two neighbouring cells end up twice this value
      // apart.
      val spacing = 3.getPx()

      override fun getItemOffsets(
        outRect: Rect,
        itemPosition: Int,
        parent: RecyclerView
      ) {
        outRect.set(spacing, spacing, spacing, spacing)
      }
    })

    getImages(adapter)

    supportActionBar?.apply {
      setDisplayHomeAsUpEnabled(true)
      setDisplayShowHomeEnabled(true)
    }

    // Adding the listener after the adapter is attached causes no problem, because cells read
    // onImageClick only when they are tapped.
    adapter.onImageClick = { uri ->
      val intent = Intent()
      intent.putExtra(EXTRA_URI, uri)
      setResult(RESULT_OK, intent)
      finish()
    }
  }

  /**
   * The external results come first and the internal ones are appended after them. Each query is
   * sorted newest first on its own, so the combined list is not sorted by date as a whole.
   */
  private fun getImages(adapter: ImagePickAdapter) {
    val columns = arrayOf(MediaStore.Images.Media._ID)
    val models = mutableListOf<ImagePickModel>()
    contentResolver.query(
      MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
      columns,
      null,
      null,
      MediaStore.Images.Media.DATE_ADDED + " DESC"
    )?.use { cursor ->
      val idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID)
      // On an empty cursor, isAfterLast is true right away, so the loop adds nothing.
      cursor.moveToFirst()
      while (!cursor.isAfterLast) {
        val value = cursor.getLong(idColumn)
        log(value)
        val imageUri =
          ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value)
        models.add(ImagePickModel(imageUri))
        cursor.moveToNext()
      }
    }
    contentResolver.query(
      MediaStore.Images.Media.INTERNAL_CONTENT_URI,
      columns,
      null,
      null,
      MediaStore.Images.Media.DATE_ADDED + " DESC"
    )?.use { cursor ->
      val idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID)
      cursor.moveToFirst()
      while (!cursor.isAfterLast) {
        val value = cursor.getLong(idColumn)
        log(value)
        val imageUri =
          ContentUris.withAppendedId(MediaStore.Images.Media.INTERNAL_CONTENT_URI, value)
        models.add(ImagePickModel(imageUri))
        cursor.moveToNext()
      }
    }
    // Both collections are merged into a single list before the swap, so the adapter redraws only
    // once.
    adapter.swapData(models)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Leaving through the home button sets no result, so the caller receives RESULT_CANCELED.
    if (item.itemId == android.R.id.home) finish()
    return super.onOptionsItemSelected(item)
  }

  companion object {

    /**
     * The caller compares this request code with the one in the activity result to know the result
     * is a picked image.
     */
    const val REQ_CODE = 787
    const val EXTRA_URI = "EXTRA_URI"

    fun launch(fragment: Fragment) {
      fragment.startActivityForResult(
        Intent(fragment.context, ImagePickActivityImpl::class.java),
        REQ_CODE
      )
    }
  }
}
