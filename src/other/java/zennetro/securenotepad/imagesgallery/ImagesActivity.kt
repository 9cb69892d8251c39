/*
 * Shows all stored images in a grid. The column count comes from the recycler's measured width,
 * and tapping an image opens a dialog over the whole list.
 */
package zennetro.securenotepad.imagesgallery

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import zennetro.securenotepad.R
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.modules.images.showdialog.ImageViewDialog
import zennetro.securenotepad.utils.getPx

import kotlinx.android.synthetic.main.activity_images.*

class ImagesActivity : AppCompatActivity() {
    // Width of one grid column, as getPx produces it from 150.
    private val columnWidth = 150.getPx

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so the inflated layout uses it.
        setTheme(StylingHelper.getMainTheme(this))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_images)

        val adapter = ImagesAdapter()

        // Posted so it runs after layout, when imagesRecycler.width is known. Before layout the
        // width is 0, which would give 0 columns.
        imagesRecycler.post {
            // A recycler narrower than one column still gets one column.
            imagesRecycler.layoutManager = GridLayoutManager(this, calculateColumnsNumber().coerceAtLeast(1))
            imagesRecycler.adapter = adapter
        }

        adapter.setOnClick {
            ImageViewDialog.getInstance(it, adapter.data, true).show(supportFragmentManager, null)
        }
    }

    private fun calculateColumnsNumber(): Int {
        var spanCount = 0
        var availableWidth: Int = imagesRecycler.width

        // Counts whole columns that fit with room to spare. Width 500 with column 150 goes
        // 500→350→200→50, giving three columns. A width of exactly 300 gives only one because the
        // test is strict.
        while (availableWidth > columnWidth) {
            ++spanCount
            availableWidth -= columnWidth
        }

        return spanCount
    }
}
