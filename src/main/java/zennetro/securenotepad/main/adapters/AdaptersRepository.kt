/*
 * Builds the main notes adapter and attaches it to a RecyclerView together with a matching layout
 * manager. initRecyclerView chooses between a linear list and a staggered grid. Each helper
 * creates the adapter, installs the layout manager and adapter on the view, and returns the
 * adapter. The caller therefore gets an adapter that is already bound to the view.
 */
package zennetro.securenotepad.main.adapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import zennetro.securenotepad.colorinjectors.model.ColoredActivity
import zennetro.securenotepad.helpers.SortHelper
import zennetro.securenotepad.main.adapters.grid.MainGridAdapter
import zennetro.securenotepad.main.adapters.list.MainListAdapter
import zennetro.securenotepad.utils.getPx

object AdaptersRepository {
    /**
     * Only type 1 gives a linear list, and forceGrid overrides even that. Every other type,
     * including the default 0, gets the staggered grid. isForTrash marks the adapter as listing
     * trashed notes, which are not in the notes table.
     */
    fun initRecyclerView(
        activity: ColoredActivity,
        tapInterface: MainAdapterClickable,
        recyclerView: RecyclerView,
        type: Int,
        sortHelper: SortHelper?,
        forceGrid: Boolean = false,
        isForTrash: Boolean = false
    ): BaseAdapter = (if (type == 1 && !forceGrid)  initListTypeAdapter(activity, tapInterface, recyclerView, sortHelper)
    else initGridTypeAdapter(activity, tapInterface, recyclerView, sortHelper)).also { it.isForTrash = isForTrash }

    private fun initListTypeAdapter(activity: ColoredActivity, tapInterface: MainAdapterClickable, rv: RecyclerView, sortRepository: SortHelper?): BaseAdapter{
        val newAdapter = MainListAdapter(activity.colorScheme, tapInterface, sortRepository)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = newAdapter
        return newAdapter
    }

    /**
     * The column count comes from the window width divided by a column width of 250.getPx() less
     * 16.getPx(). The integer result is clamped to at least 2.
     */
    private fun initGridTypeAdapter(activity: ColoredActivity, tapInterface: MainAdapterClickable, rv: RecyclerView, sortRepository: SortHelper?): BaseAdapter{
        val newAdapter = MainGridAdapter(activity.colorScheme, tapInterface, sortRepository)
        // This default of 2 columns stays in place when measuring throws.
        var spanCount = 2
        try {
            val margin = 16.getPx()
            val width = 250.getPx() - margin
            val windowWidth = activity.window.decorView.width
            // Integer division drops the remainder, so a width of 1600 px with a 500 px column
            // gives 3 spans. Before layout the decor view width is 0, which gives 0 spans.
            spanCount = windowWidth/width
            // The clamp turns 0 or 1 into 2, so the grid never has fewer than two columns.
            if (spanCount <= 2) spanCount = 2
        } catch (ex: Exception){
            ex.printStackTrace()
        }
        rv.layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        rv.adapter = newAdapter
        return newAdapter
    }
}
