/*
 * Screen for writing a new list note: ListPresenter holds the note's title and color, and the
 * adapter holds the rows. onCreate builds the presenter, then onViewCreated calls presenter.init,
 * which calls back initRecycler and then initActionBar; both need the inflated view, so init
 * cannot run earlier. Picking a color goes from the dialog to presenter.setColor and back to
 * initColor. On back press, the adapter's row text goes through generateNote and is then saved.
 */
package zennetro.securenotepad.list.create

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
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import zennetro.securenotepad.R
import zennetro.securenotepad.helpers.SaveHelper
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.list.EditListAdapter
import zennetro.securenotepad.list.MoveItemHelper
import zennetro.securenotepad.list.OnStartDragListener
import zennetro.securenotepad.showedit.ShowEditActivity
import zennetro.securenotepad.utils.animateBackgroundChange
import zennetro.securenotepad.utils.setDoneIcon
import zennetro.securenotepad.utils.showExitDialog

class CreateListFragment : Fragment(), CreateListView, OnStartDragListener {

    private lateinit var presenter: ListPresenter
    private var adapter: EditListAdapter? = null
    /**
     * Stays null until initRecycler runs, so onStartDrag does nothing before then.
     */
    private var touchHelper: ItemTouchHelper? = null
    private var colorItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Save the list on back press if it has any content
        (activity as? ShowEditActivity)?.setOnBackPressedCallback {
            adapter?.apply {
                if (isListNotBlank())
                    SaveHelper.saveListNote(presenter.generateNote(this.stringLineOfData))
            }
        }
        // The back-press lambda reads presenter only when it runs, not when it is registered, so
        // assigning it after registration is enough.
        presenter = ListPresenter(this)
        activity?.let { setDoneIcon(it) }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.list_fragment, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_delete -> {
                activity?.apply {
                    // The lambda given to the dialog finishes the hosting activity.
                    showExitDialog(this) { getActivity()?.finish() }
                }
            }
            R.id.action_color -> {
                // The current hex color and presenter::setColor are passed in, so a chosen color
                // reaches setColor and then initColor here.
                ShowEditActivity.showColorPickDialog(
                        item,
                        activity as AppCompatActivity?,
                        presenter.getColor(),
                        presenter::setColor
                )
            }
            android.R.id.home -> {
                // The Up arrow is treated as a back press.
                activity?.onBackPressed()
            }
        }
        // Every item, handled or not, is still passed on to super.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_create, menu)
        colorItem = menu.findItem(R.id.action_color)
        // Clears any tint on the color icon.
        colorItem?.icon?.colorFilter =
                null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run after onCreateView, because initRecycler and initActionBar find their
        // views through view, which is null before then.
        presenter.init()
    }

    override fun initColor(color: Int) {
        view?.findViewById<ConstraintLayout>(R.id.listCreateMainContainer)?.run {
            animateBackgroundChange(this, color) {
                // Row text color is derived from the same background color, so the text stays
                // readable on it.
                adapter?.setTextColor(StylingHelper.getTextColorByRowColor(color, requireContext()))
            }
        }
    }

    override fun initRecycler() {
        // Passing this as the drag listener lets a row's drag start reach onStartDrag, which hands
        // it to touchHelper.
        adapter = EditListAdapter(this, view?.findViewById(R.id.listRecyclerView))
        // MoveItemHelper wraps the adapter so that swipes and moves seen by ItemTouchHelper act on
        // the adapter's rows.
        touchHelper = ItemTouchHelper(MoveItemHelper(adapter))
        view?.findViewById<RecyclerView>(R.id.listRecyclerView)?.layoutManager = LinearLayoutManager(view?.context)
        view?.findViewById<RecyclerView>(R.id.listRecyclerView)?.adapter = adapter
        touchHelper?.attachToRecyclerView(view?.findViewById(R.id.listRecyclerView))
        // Adds a first row.
        adapter?.addNewModel()
    }

    override fun initActionBar() {
        val showEditActivity = activity as ShowEditActivity?
        val customTitleET = ShowEditActivity.makeTitleEditText(requireContext())
        customTitleET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) {
                // Each change pushes the whole title text to the presenter. If the title is never
                // typed, it stays null and generateNote uses a default title.
                presenter.setTitle(p0.toString())
            }
        })

        showEditActivity?.supportActionBar?.customView = customTitleET
        // This replaces all display options, so only the custom title field and the home area are
        // shown.
        showEditActivity?.supportActionBar?.displayOptions =
                ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_SHOW_HOME
        showEditActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        touchHelper?.startDrag(viewHolder)
    }

    companion object {
        fun getInstance(): CreateListFragment {
            val fragment = CreateListFragment()
            // Every instance made here fades in and fades out.
            fragment.enterTransition = Fade(Fade.IN)
            fragment.exitTransition = Fade(Fade.OUT)
            return fragment
        }
    }

}
