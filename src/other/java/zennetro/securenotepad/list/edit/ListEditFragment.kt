/*
 * Runs the screen for editing a list note. The fragment is handed to ListPresenter as its
 * ListEditView, and each note emitted by the activity-scoped NoteViewModel is passed to
 * presenter.init. The overridden init methods then set up the editable title, the background color
 * and the row list. Rows live in EditListAdapter and are reordered by an ItemTouchHelper that the
 * adapter starts through onStartDrag. Title edits and picked colors go to the presenter, and the
 * back-press callback builds a note from the adapter's serialized rows and stores it with
 * SaveHelper.updateListNote.
 */
package zennetro.securenotepad.list.edit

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
import androidx.lifecycle.ViewModelProvider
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
import zennetro.securenotepad.showedit.NoteViewModel
import zennetro.securenotepad.showedit.ShowEditActivity
import zennetro.securenotepad.utils.animateBackgroundChange
import zennetro.securenotepad.utils.setDoneIcon
import zennetro.securenotepad.utils.showExitDialog

class ListEditFragment : Fragment(), ListEditView, OnStartDragListener {

    /**
     * Scoped to the host activity, so this fragment shares it with the activity. It is lazy, so
     * the provider is not asked before the fragment is attached; its first use is in
     * onViewCreated.
     */
    private val noteViewModel: NoteViewModel by lazy {
        ViewModelProvider(requireActivity()).get(NoteViewModel::class.java)
    }

    private lateinit var presenter: ListPresenter
    private var adapter: EditListAdapter? = null
    private var colorItem: MenuItem? = null

    private var touchHelper: ItemTouchHelper? = null

    override fun initActionBar(title: String?) {

        val activity = activity as ShowEditActivity?

        val edittext = ShowEditActivity.makeTitleEditText(requireContext()).apply {

            // A null title gives an empty field rather than the text "null".
            setText(title ?: "")
            addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(p0: Editable?) {}
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // Every keystroke pushes the whole current title to the presenter, so the
                    // presenter always holds the latest text.
                    presenter.setTitle(p0.toString())
                }
            })
        }

        activity?.supportActionBar?.apply {

            customView = edittext
            // setDisplayOptions with one argument replaces all display flags, so only the custom
            // title field and the home area are shown and the plain title is hidden.
            setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_SHOW_HOME)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun initColor(color: Int) {

        // Does nothing while the fragment has no view, because view is then null.
        view?.findViewById<ConstraintLayout>(R.id.listCreateMainContainer)?.let {

            it.animateBackgroundChange(color) {

                // The row text color is derived from the new background color and applied inside
                // the callback given to animateBackgroundChange.
                adapter?.setTextColor(StylingHelper.getTextColorByRowColor(color, requireContext()))
            }
        }
    }

    override fun initRecycler(dataString: String?) {

        // The adapter gets this fragment as its OnStartDragListener, so handle drags reach
        // onStartDrag.
        adapter = EditListAdapter(this, view?.findViewById(R.id.listRecyclerView))
        // The touch helper wraps the same adapter, so moved rows are reordered in the adapter that
        // holds the data.
        touchHelper = ItemTouchHelper(MoveItemHelper(adapter))

        view?.findViewById<RecyclerView>(R.id.listRecyclerView)?.apply {
            layoutManager = LinearLayoutManager(view?.context)
            // The label is needed because inside apply a bare `adapter` means RecyclerView.adapter
            // and not this fragment's field.
            adapter = this@ListEditFragment.adapter
        }

        touchHelper?.attachToRecyclerView(view?.findViewById(R.id.listRecyclerView))

        // Saved data is parsed back into rows. With null data the list starts with the one model
        // from addNewModel. Each call builds a fresh adapter and touch helper, replacing the
        // previous ones.
        dataString?.let {
            adapter?.fromStringToList(it)
        } ?: run {
            adapter?.addNewModel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true)
        // With a safe cast, a host that is not ShowEditActivity gets no back callback and nothing
        // is saved on back.
        val activity = activity as? ShowEditActivity

        // On back press the current list is stored without closing the screen
        activity?.setOnBackPressedCallback {
            // presenter is read only when back is pressed, so registering this lambda before
            // presenter is assigned below works. A null adapter passes null data to generateNote.
            SaveHelper.updateListNote(presenter.generateNote(adapter?.getStringLineOfData()))
        }

        presenter = ListPresenter(this)
        this.activity?.setDoneIcon()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.edit_menu, menu)
        colorItem = menu.findItem(R.id.action_color)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.list_fragment, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            android.R.id.home -> {
                // The up arrow goes through the activity's back handling, the same path as the
                // system back key.
                activity?.onBackPressed()
            }

            R.id.action_color -> {
                val activity = activity as AppCompatActivity?
                val color = presenter.getColor()
                // The dialog starts from the presenter's current color, and the chosen color is
                // handed back through presenter.setColor.
                ShowEditActivity.showColorPickDialog(item, activity, color) { presenter.setColor(it) }
            }

            R.id.action_delete -> {
                // The activity is finished from the dialog's callback, and this branch stores
                // nothing.
                activity?.showExitDialog { activity?.finish() }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        touchHelper?.startDrag(viewHolder)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner ties delivery to the view's lifetime. Every new
        // emission runs presenter.init again.
        noteViewModel.getNoteData().observe(viewLifecycleOwner) { presenter.init(it) }
    }

    private fun saveNote() {
        val data = adapter?.getStringLineOfData()
        val note = presenter.generateNote(data)

        // A new note is inserted and an existing one updated. Either way, the activity finishes in
        // SaveHelper's callback.
        if (presenter.isNew()) {
            SaveHelper.saveListNote(note) { activity?.finish() }
        } else {
            SaveHelper.updateListNote(note) { activity?.finish() }
        }
    }

    companion object {

        private const val NOTE_ID_EXTRA = "NOTE_ID_EXTRA"

        fun getInstance(noteId: Int? = null) : ListEditFragment {
            val args = Bundle().apply {
                // The id is put only when given, so a missing key tells a new note from an
                // existing one.
                noteId?.let {
                    putInt(NOTE_ID_EXTRA, it)
                }
            }
            return ListEditFragment().apply {
                arguments = args
                enterTransition = Fade(Fade.IN)
                exitTransition = Fade(Fade.OUT)
            }
        }
    }

}
