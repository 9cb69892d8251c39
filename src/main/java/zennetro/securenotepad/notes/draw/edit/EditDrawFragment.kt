/*
 * Runs the editor screen for a drawing note. It inflates the canvas and its tool buttons, passes
 * each value the shared NoteViewModel emits to an EditDrawHelper, and implements EditDrawView so
 * that the helper can push the saved bitmap, pattern, colors, tag and title back into the views.
 * Menu dialogs write their results straight into the helper's state. Saving runs on back press and
 * on every process ON_PAUSE, but only writes when the canvas has content or the helper reports a
 * change. After a write, the helper gets the returned id and the matching draw widget is
 * refreshed.
 */
package zennetro.securenotepad.notes.draw.edit

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.transition.Fade

import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.categories.dialogs.ChooseTagDialog
import zennetro.securenotepad.colorinjectors.injectors.NoteColorInjector
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.fragment.ColoredFragment
import zennetro.securenotepad.colors.note_color.ShowNoteColorDialog
import zennetro.securenotepad.colors.text_color.ShowTextColorSheet
import zennetro.securenotepad.databinding.DrawNoteFragmentBinding
import zennetro.securenotepad.helpers.SaveHelper
import zennetro.securenotepad.notes.ShowEditActivity
import zennetro.securenotepad.notes.draw.FillPopupMenu
import zennetro.securenotepad.notes.draw.FillType
import zennetro.securenotepad.notes.draw.PatternPickDialog
import zennetro.securenotepad.notes.draw.drawview.DrawView
import zennetro.securenotepad.notes.draw.drawview.LineWidthPopup
import zennetro.securenotepad.notes.viewmodel.NoteViewModel
import zennetro.securenotepad.password.note_password.ShowDeleteNotePasswordDialog
import zennetro.securenotepad.password.note_password.ShowSetNotePasswordDialog
import zennetro.securenotepad.utils.hide
import zennetro.securenotepad.utils.setDoneIcon
import zennetro.securenotepad.utils.show
import zennetro.securenotepad.utils.showExitDialog
import zennetro.securenotepad.utils.toHexColor
import zennetro.securenotepad.widgets.WidgetUpdater

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class EditDrawFragment: ColoredFragment(), EditDrawView {

    private var binding: DrawNoteFragmentBinding? = null
    /**
     * The helper is created with this fragment as its view before any binding exists; binding
     * stays null until onCreateView, which is why view access below goes through safe calls.
     */
    private val helper = EditDrawHelper(this)

    /**
     * This is lazy because requireActivity only works once the fragment is attached. Scoping to
     * the activity means the note data observed here is the same instance the host activity holds.
     */
    private val noteViewModel: NoteViewModel by lazy {
        ViewModelProvider(requireActivity())[NoteViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        (activity as? ShowEditActivity)?.onBackPressedCallback = { saveNote() }
        activity?.setDoneIcon()
    }

    /**
     * An untouched note with an empty canvas is skipped entirely, so opening and leaving a new
     * drawing writes nothing.
     */
    private fun saveNote() {
        if ((binding?.drawingView != null && binding?.drawingView?.isImageNotEmpty() == true)
            || helper.isNoteChanged()) {

            val note = helper.generateNote()
            // The bitmap may be null if the view is gone; it is passed along with the helper's
            // current pattern.
            val id = SaveHelper.updateDrawNote(note, binding?.drawingView?.getImageBitmap(), helper.pattern)

            // The id returned by the save is stored in the helper, while the widget update below
            // reads _id from the note generated before the save, so a note without an _id triggers
            // no widget refresh.
            helper.setId(id.toInt())
            note._id?.toInt()?.let {
                WidgetUpdater.updateWidgetByNoteId(activity, it, WidgetUpdater.WidgetType.DRAW)
            }
        }
    }

    override fun onCreateView(inflater : LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        setHasOptionsMenu(true)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        binding = DrawNoteFragmentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.apply {
            undo.setOnClickListener { drawingView.undo() }
        }

        // Each emission re-runs helper.init, which drives the init* callbacks further down in this
        // fragment.
        noteViewModel.noteData.observe(viewLifecycleOwner) {
            helper.init(it)
        }

        super.onViewCreated(view, savedInstanceState)

        // Save the note when the app process is paused
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is bound to the view lifecycle, so pauses after the view is destroyed no
            // longer trigger a save from here.
            AppClass.processFlow.collectLatest {
                if (it == Lifecycle.Event.ON_PAUSE) { saveNote() }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_create, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.action_color -> {
                val view: View = requireActivity().findViewById(item.itemId)
                // The popup is anchored to the toolbar view whose id matches the tapped item.
                FillPopupMenu(view).show {
                    when(it) {
                        FillType.COLOR -> {
                            ShowNoteColorDialog(requireColorActivity(), colorScheme,
                                helper.getColor().toHexColor()) { color ->
                                helper.setColor(color)
                            }
                        }
                        FillType.PATTERN -> {
                            PatternPickDialog(requireColorActivity(), colorScheme).show {
                                helper.setNewPattern(it)
                            }
                        }
                        else -> {}
                    }
                }
            }

            R.id.action_lock -> {
                // The lock item toggles: an existing password is offered for removal, otherwise a
                // new one is requested.
                if (helper.password != null) {
                    ShowDeleteNotePasswordDialog(requireContext(), colorScheme) {
                        helper.password = null
                    }
                } else {
                    ShowSetNotePasswordDialog(requireColorActivity(), colorScheme) {
                        helper.password = it
                    }
                }
            }

            R.id.action_tag -> {
                ChooseTagDialog(requireColorActivity(), helper.tag).show {
                    helper.tag = it
                }
            }

            R.id.action_delete -> {
                // Confirming only finishes the activity; this branch itself calls no save.
                showExitDialog { activity?.finish() }
            }

            android.R.id.home -> activity?.onBackPressed()
        }
        // The superclass result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item)
    }

    override fun loadSavedDraw(bitmap: Bitmap?) {
        // A null bitmap leaves the canvas as it is.
        if (bitmap != null) {
            binding?.drawingView?.loadBitmap(bitmap)
        }
    }

    override fun initBrushes() {
        // Every click first switches the canvas to the matching paint mode and then opens the
        // width popup, so the size chosen there is applied after that mode switch. The minimum
        // keeps the popup from offering widths below the DrawView limit for that tool.
        fun setLineWidthPopup(button : ImageButton, paintInit : () -> Unit, minSize: Int) {
            button.setOnClickListener { button ->
                paintInit.invoke()
                LineWidthPopup(requireColorActivity(), button, minSize).show {
                    binding?.drawingView?.setPenSize(it)
                }
            }
        }
        binding?.apply {
            setLineWidthPopup(penType, { drawingView.initPencilPaint() }, DrawView.minPenSize.toInt())
            setLineWidthPopup(eraser, { drawingView.initEraserPaint() }, DrawView.minEraserSize.toInt())
            setLineWidthPopup(markerType, { drawingView.initMarkerPaint() }, DrawView.minMarkerSize.toInt())
        }
    }

    override fun initTag(tag: Int) {
        // MainScope is not tied to this fragment's lifecycle, so the update may land after the
        // view is destroyed; the safe calls then do nothing. A missing category or id 0 hides the
        // tag label.
        MainScope().launch {
            val category = AppClass.db.categoriesDao().getCategoryById(tag)
            if (category != null && category.id != 0) {
                binding?.editNoteTag?.show()
                binding?.editNoteTag?.setText(category.title)
            } else binding?.editNoteTag?.hide()
        }
    }

    override fun initNoteColor(color: String?, isInitial: Boolean) {
        // A single injector colors the faded drawing background and the bottom tool bar, then
        // hands its colors to this fragment; isInitial is forwarded unchanged.
        NoteColorInjector(color, requireActivity()).inject(isInitial, null)
            .injectFaded(binding?.drawBackground)
            .injectBarColor(binding?.drawBottomContainer)
            .setColorsToFragment(this)
    }

    override fun initNotePattern(patternRes: Int) {
        binding?.drawingView?.setBackgroundResource(patternRes)
    }

    override fun initColor() {
        // The default pen color follows the current scheme's text color until the user picks
        // another.
        binding?.drawingView?.setStandardColor(requireColorActivity().colorScheme.textColor)
        binding?.colorType?.setOnClickListener { view ->
            val imageButton = view as ImageButton
            ShowTextColorSheet(requireColorActivity(), colorScheme) { color ->
                imageButton.setColorFilter(color)
                binding?.drawingView?.setPenColor(color)
            }
        }
    }

    override fun initActionBar(isNew: Boolean, title: String?) {
        (activity as? ShowEditActivity)?.initActionBar(isNew, title) {
            helper.setTitle(it)
        }
    }

    override fun onDestroy() {
        // The helper is unlinked before the superclass teardown runs.
        helper.unlink()
        super.onDestroy()
    }

    companion object {
        /**
         * Fragments should be obtained here so they carry the fade in and out transitions.
         */
        fun getInstance() = EditDrawFragment().apply {
            enterTransition = Fade(Fade.IN)
            exitTransition = Fade(Fade.OUT)
        }
    }
}
