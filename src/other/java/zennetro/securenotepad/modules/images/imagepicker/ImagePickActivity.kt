/*
 * Shows a grid of the device's images and returns the one the user taps to the fragment that
 * opened it. A fragment calls launch, which starts this screen for a result under REQ_CODE.
 * onCreate sizes the grid, loads image URIs from MediaStore into the adapter and sets the tap
 * handler. A tap returns RESULT_OK with the value under EXTRA_URI and closes the screen.
 */
package zennetro.securenotepad.modules.images.imagepicker

import android.content.ContentUris
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import zennetro.securenotepad.R
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.utils.px
import zennetro.securenotepad.utils.log
import kotlinx.android.synthetic.main.activity_image_pick.*

class ImagePickActivity: AppCompatActivity() {

    companion object {
        const val REQ_CODE = 787

        fun launch(fragment: Fragment) {
            fragment.startActivityForResult(Intent(fragment.context, ImagePickActivity::class.java), REQ_CODE)
        }

        const val EXTRA_URI = "EXTRA_URI"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it.
        setTheme(StylingHelper.getEditTheme(this))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_pick)

        // Integer division: if widthPixels is 1080 and 97.px is 291, there are 3 columns.
        val columns = resources.displayMetrics.widthPixels / 97.px
        // Splits the full width evenly: 1080 / 3 gives 360 px per cell.
        val columnWidth = resources.displayMetrics.widthPixels / columns
        val lm = GridLayoutManager(this, columns)
        imagePickRV.layoutManager = lm
        val adapter = ImagePickAdapter()
        adapter.setCellWidth(columnWidth)
        imagePickRV.adapter = adapter
        // Every cell gets the same offset on all four sides, so neighbouring cells end up two
        // spacings apart.
        imagePickRV.addItemDecoration(object: RecyclerView.ItemDecoration() {
            val spacing = 3.px
            override fun getItemOffsets(
                outRect: Rect,
                itemPosition: Int,
                parent: RecyclerView
            ) {
                outRect.set(spacing, spacing, spacing, spacing)
            }
        })

        // Both queries run on the calling thread inside onCreate, before the grid is shown.
        getImages(adapter)


        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // The adapter passes the tapped item's value, which is returned as the result.
        adapter.setOnImageClick {
            setResult(RESULT_OK, Intent().apply {
                putExtra(EXTRA_URI, it)
            })
            finish()
        }
    }

    // External images come first, then internal ones, each sorted newest first. The combined list
    // is therefore not sorted across the two volumes.
    private fun getImages(adapter: ImagePickAdapter) {
        val externalContentUri =  MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Images.Media._ID)
        val data = mutableListOf<ImagePickModel>()

        // If the query returns null, this block is skipped; use closes the cursor afterwards.
        contentResolver.query(externalContentUri, projection, null, null,
            "${MediaStore.Images.Media.DATE_ADDED} DESC")?.use {
            val idColumnIndex = it.getColumnIndex(MediaStore.Images.Media._ID)
            // On an empty cursor this leaves it after the last row, so the loop does not run.
            it.moveToFirst()
            while (!it.isAfterLast) {
                val id = it.getLong(idColumnIndex)
                id.log()
                // Appends the row id to the collection URI, so id 42 gives that collection's URI
                // ending in /42.
                val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                data.add(ImagePickModel(uri))
                it.moveToNext()
            }
        }

        val internalContentUri =  MediaStore.Images.Media.INTERNAL_CONTENT_URI

        contentResolver.query(internalContentUri, projection, null, null, "${MediaStore.Images.Media.DATE_ADDED} DESC")?.use {
            val idColumnIndex = it.getColumnIndex(MediaStore.Images.Media._ID)
            it.moveToFirst()
            while (!it.isAfterLast) {
                val id = it.getLong(idColumnIndex)
                id.log()
                // Ids are appended to the internal URI, so the same id in both volumes still gives
                // different URIs.
                val uri = ContentUris.withAppendedId(MediaStore.Images.Media.INTERNAL_CONTENT_URI, id)
                data.add(ImagePickModel(uri))
                it.moveToNext()
            }
        }

        adapter.swapData(data)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button closes the screen without setting a result, so the caller gets no URI.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
