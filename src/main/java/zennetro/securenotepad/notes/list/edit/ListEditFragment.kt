/*
 * Runs the editing screen for a checklist note, with ListPresenter holding the note's state and
 * calling back through the ListEditView methods to set up the action bar, colour, tag label and
 * item list. The items live in EditListAdapter, and an ItemTouchHelper lets the user drag them
 * into a new order. On first start the note comes from the activity's shared NoteViewModel; after
 * recreation it comes from the saved bundle. Saving runs on the activity's back-press callback and
 * on each app-wide pause event, and goes through generateListNote into SaveHelper. The presenter
 * is created in onCreate, so it exists before onViewCreated and before any save.
 */
package zennetro.securenotepad.notes.list.edit

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.categories.dialogs.ChooseTagDialog
import zennetro.securenotepad.colorinjectors.injectors.NoteColorInjector
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.fragment.ColoredFragment
import zennetro.securenotepad.colors.note_color.ShowNoteColorDialog
import zennetro.securenotepad.databinding.ListFragmentBinding
import zennetro.securenotepad.helpers.SaveHelper
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.notes.ShowEditActivity
import zennetro.securenotepad.notes.list.EditListAdapter
import zennetro.securenotepad.notes.list.MoveItemHelper
import zennetro.securenotepad.notes.list.OnStartDragListener
import zennetro.securenotepad.notes.viewmodel.NoteViewModel
import zennetro.securenotepad.password.note_password.ShowDeleteNotePasswordDialog
import zennetro.securenotepad.password.note_password.ShowSetNotePasswordDialog
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.show
import zennetro.securenotepad.utils.hide
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.utils.setDoneIcon
import zennetro.securenotepad.utils.showExitDialog
import zennetro.securenotepad.widgets.WidgetUpdater
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class ListEditFragment : ColoredFragment(), ListEditView, OnStartDragListener {
    /**
     * Scoped to the activity, so noteData is shared with the host screen; lazy so requireActivity
     * is only called on first use, after attachment.
     */
    private val noteViewModel by lazy { ViewModelProvider(requireActivity()).get(NoteViewModel::class.java) }

    companion object {
        fun getInstance() = ListEditFragment().apply {
            enterTransition = Fade(Fade.IN)
            exitTransition = Fade(Fade.OUT)
        }
    }

    private lateinit var presenter: ListPresenter

    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through a safe call, so UI
     * updates made while no view exists do nothing.
     */
    internal var binding: ListFragmentBinding? = null
    private var adapter: EditListAdapter? = null
    /**
     * Kept as a field because onStartDrag must reach the same helper that initRecycler attached.
     */
    private var touchHelper: ItemTouchHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        (activity as? ShowEditActivity)?.onBackPressedCallback = {
            saveNote()
        }
        // Created here rather than in onViewCreated because the back-press callback set just above
        // calls saveNote, which reads the presenter.
        presenter = ListPresenter(view = this)
        activity?.setDoneIcon()
    }

    internal fun saveNote() {
        log("saving LIST NOTE")
        // An existing note is only saved again when something in it changed
        val changed = adapter?.isChecksChanged == true ||
                (adapter?.getStringLineOfData() != presenter.decryptedNote?.text && presenter.decryptedNote?.text != "[]")
        // Any one reason is enough to save: changed items, colour, title, password or tag, a note
        // with no id yet, or a note rebuilt from saved state. So a brand-new note is saved even if
        // it is still empty.
        if (changed || presenter.getColor() != presenter.getOldColor() || presenter.isTitleChanged() ||
                presenter.isPasswordChanged() || presenter.getId() == null || presenter.restoredFromState ||
                presenter.isTagChanged()
        ) {
            val noteModel =
                    generateListNote()

            SaveHelper.updateListNote(originalNote = noteModel) {
                // Storing the returned id means later saves no longer take the getId() == null
                // branch.
                presenter.setId(it.toInt())
                // Home-screen list widgets showing this note are refreshed with the saved content.
                WidgetUpdater.updateWidgetByNoteId(
                        context = requireContext().applicationContext,
                        noteId = it.toInt(),
                        WidgetUpdater.WidgetType.LIST
                )
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = ListFragmentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collector is bound to the view lifecycle, so it stops when the view is destroyed,
        // while every ON_PAUSE emitted before then triggers a save.
        viewLifecycleOwner.lifecycleScope.launch {
            AppClass.processFlow.collectLatest {
                if (it == Lifecycle.Event.ON_PAUSE) {
                    saveNote()
                }
            }
        }

        // Same key that onSaveInstanceState writes, so a recreated fragment gets back the unsaved
        // edits.
        val model = savedInstanceState?.getSerializable("note_model_key") as? NoteModel

        // A restored model takes precedence; only without one is noteData observed, and each
        // emission calls presenter.init again.
        model?.let { presenter.initFromState(it) }
                ?: noteViewModel.noteData.observe(viewLifecycleOwner) {
                    presenter.init(it)
                }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.edit_menu_list, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home is treated the same as a back press.
            android.R.id.home -> activity?.onBackPressed()

            R.id.action_color -> ShowNoteColorDialog(
                    requireColorActivity(),
                    colorScheme,
                    presenter.getColor(),
                    presenter::setColor
            )

            R.id.action_share -> {
                val sendIntent = Intent()
                val list =
                        adapter?.data
                sendIntent.action = Intent.ACTION_SEND
                // The presenter turns the adapter's items into plain text for any app that accepts
                // ACTION_SEND; list is null if initRecycler has not run yet.
                sendIntent.putExtra(Intent.EXTRA_TEXT, presenter.getPlainListFromListModels(list))
                sendIntent.type = "text/plain"
                startActivity(sendIntent)
            }

            R.id.action_delete -> {
                showExitDialog { activity?.finish() }
            }

            R.id.action_lock -> {
                // Toggles protection: with a password set, the dialog offers removal and clears
                // it; otherwise the new password is stored, which isPasswordChanged then reports
                // at save time.
                presenter.password?.let {
                    ShowDeleteNotePasswordDialog(
                            requireContext(),
                            colorScheme
                    ) {
                        presenter.password = null
                    }
                } ?: ShowSetNotePasswordDialog(
                        requireColorActivity(),
                        colorScheme
                ) {
                    presenter.password = it
                }
            }

            R.id.action_tag -> {
                // The chosen tag goes into presenter.tag, and isTagChanged picks it up at the next
                // save.
                ChooseTagDialog(
                        requireColorActivity(),
                        presenter.tag
                ).show { presenter.tag = it }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initActionBar(title: String?, isNew: Boolean) {
        (activity as? ShowEditActivity)
                ?.initActionBar(isNew, title, presenter::setTitle)
    }

    override fun initColor(color: String) {
        // The injected text colour goes to the list items, and the scheme is also applied to the
        // fragment itself.
        NoteColorInjector(color, requireActivity()).inject {
            adapter?.setTextColor(it)
        }.setColorsToFragment(coloredFragment = this)
    }

    override fun initTag(tag: Int) {
        MainScope().launch {
            val actualCategory = AppClass.db.categoriesDao().getCategoryById(tag)
            // A missing category or id 0 both hide the label, so tag 0 shows nothing.
            if (actualCategory == null || actualCategory.id == 0) {
                binding?.editNoteTag?.hide()
            } else {
                binding?.editNoteTag?.show()
                binding?.editNoteTag?.text = actualCategory.title
            }
        }
    }

    override fun initRecycler(dataString: String?) {
        // Builds a fresh adapter and touch helper on each call, replacing any earlier ones.
        adapter = EditListAdapter(
                this,
                binding?.listRecyclerView
        )
        touchHelper = ItemTouchHelper(MoveItemHelper(adapter))

        binding?.listRecyclerView?.layoutManager = LinearLayoutManager(view?.context)
        binding?.listRecyclerView?.adapter = adapter

        touchHelper?.attachToRecyclerView(binding?.listRecyclerView)

        // Saved item text is parsed into rows; with no data the list starts with one blank item.
        dataString?.let {
            adapter?.fromStringToList(it)
        } ?: adapter?.addNewModel()
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        // The adapter receives this fragment as its OnStartDragListener, so a drag started from a
        // row goes to the helper attached in initRecycler.
        touchHelper?.startDrag(viewHolder)
    }

    /**
     * Preference flags for disabled titles and date-as-title are read fresh each time a note is
     * generated.
     */
    private fun generateListNote(): NoteModel = presenter.generateNote(
            data = adapter?.data,
            isTitleDisabled = SharedHelper.isDisableTitleEnabled(context = activity),
            isDateAsTitleEnabled = SharedHelper.isDateAsTitleEnabled(context = activity)
    )

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the full current note, not only an id, so the edits survive recreation and reach
        // presenter.initFromState.
        outState.putSerializable("note_model_key", generateListNote())
    }
}
