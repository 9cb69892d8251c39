/*
 * Builds a new list note: a RecyclerView of editable rows that can be dragged to reorder, a title
 * field in the action bar, and a color picker. Control runs through ListPresenter. onViewCreated
 * calls presenter.init, which calls back initRecycler and initActionBar, and a picked color
 * returns through initColor. On back, rows that are not blank are joined into one string, the
 * presenter builds a note from it, and SaveHelper stores it.
 */
package zennetro.securenotepad.notes.list.create

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.ActionBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade

import zennetro.securenotepad.R
import zennetro.securenotepad.helpers.SaveHelper
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.modules.ColorInjector
import zennetro.securenotepad.modules.colorpick.ColorPickDialog
import zennetro.securenotepad.notes.list.EditListAdapter
import zennetro.securenotepad.notes.list.MoveItemHelper
import zennetro.securenotepad.notes.list.OnStartDragListener
import zennetro.securenotepad.showedit.ShowEditActivity
import zennetro.securenotepad.utils.setDoneIcon
import zennetro.securenotepad.utils.showExitDialog

class CreateListFragment : Fragment(), CreateListView, OnStartDragListener {

    /**
     * Set in onCreate before any view exists. The back callback and the title watcher both read
     * it.
     */
    private lateinit var presenter: ListPresenter
    /**
     * Null until initRecycler runs. Every use is a safe call, so color changes or back presses
     * before then skip the adapter.
     */
    private var adapter: EditListAdapter? = null

    /**
     * Created together with the adapter. onStartDrag does nothing while this is still null.
     */
    private var touchHelper: ItemTouchHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        (activity as? ShowEditActivity)?.setOnBackPressedCallback {
            // An empty or blank list is never saved.
            if (adapter?.isListNotBlank() == true) {
                SaveHelper.saveListNote(presenter.generateNote(adapter?.getStringLineOfData()))
            }
        }
        // Assigned after the back callback is registered. That is fine because the lambda reads
        // presenter only when back is pressed, which is after onCreate.
        presenter = ListPresenter(this)
        activity?.setDoneIcon()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init() calls initRecycler and then initActionBar. Both look up views, so it must run
        // after the view exists.
        presenter.init()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_create, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The picked color string goes to presenter.setColor, which parses it and calls
            // initColor back.
            R.id.action_color -> ColorPickDialog(requireContext(), presenter::setColor).show()

            // After confirmation, finish() closes the activity without going through the back
            // callback, so the list is discarded, not saved.
            R.id.action_delete -> activity?.showExitDialog { activity?.finish() }

            // Up navigation goes through the same back handling, so it also saves.
            android.R.id.home -> activity?.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Fragments should come from here so that the fade in and fade out transitions are set.
         */
        fun getInstance(): CreateListFragment {
            return CreateListFragment().apply {
                enterTransition = Fade(Fade.IN)
                exitTransition = Fade(Fade.OUT)
            }
        }
    }

    /**
     * The adapter calls this through OnStartDragListener to start dragging a row. The move itself
     * is handled by MoveItemHelper.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        touchHelper?.startDrag(viewHolder)
    }

    override fun initColor(color: Int) {
        // The color is applied to the main container, and the callback then updates the rows' text
        // color.
        ColorInjector(color, requireActivity())
            .injectAnimated(view?.findViewById<ConstraintLayout>(R.id.listCreateMainContainer)) {
                // Text color follows the background. This is skipped if the adapter has not been
                // created yet.
                adapter?.let {
                    it.setTextColor(
                        StylingHelper.getTextColorByRowColor(color, requireContext())
                    )
                }
            }
    }

    override fun initActionBar() {
        // If the activity is not a ShowEditActivity, this cast throws. If there is no activity,
        // the action bar calls below are skipped.
        val actionBar = activity as ShowEditActivity?
        val titleEditText = ShowEditActivity.makeTitleEditText(requireContext())
        titleEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every edit updates the presenter's title. A blank title is replaced when the
                // note is generated.
                presenter.setTitle(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // The editable title view takes the place of the normal title. DISPLAY_SHOW_CUSTOM in the
        // next call is what makes it visible.
        actionBar?.supportActionBar?.customView = titleEditText
        actionBar?.supportActionBar?.setDisplayOptions(
            ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_SHOW_HOME
        )
        actionBar?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun initRecycler() {
        // The fragment is passed as the OnStartDragListener. onStartDrag uses touchHelper, which
        // is created on the next line.
        adapter = EditListAdapter(this, view?.findViewById(R.id.listRecyclerView))
        // MoveItemHelper wraps the adapter as the ItemTouchHelper callback, so drags reorder the
        // adapter's rows.
        touchHelper = ItemTouchHelper(MoveItemHelper(adapter))
        // Rows are stacked vertically.
        view?.findViewById<RecyclerView>(R.id.listRecyclerView)?.layoutManager = LinearLayoutManager(view?.context)
        view?.findViewById<RecyclerView>(R.id.listRecyclerView)?.adapter = adapter
        // Dragging only works once this attach is done.
        touchHelper?.attachToRecyclerView(view?.findViewById(R.id.listRecyclerView))

        // The list starts with one empty row to type into.
        adapter?.addNewModel()
    }
}
