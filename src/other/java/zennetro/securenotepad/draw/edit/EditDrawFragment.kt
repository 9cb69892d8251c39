/*
 * Hosts a DrawView for editing a drawing note and wires its undo, pen-type, color and eraser
 * buttons, saving the drawing through SaveHelper when back is pressed. The fragment implements
 * EditDrawView and passes itself to an EditDrawHelper, which keeps the pen color, stroke size,
 * pencil type and eraser state that the button handlers read and change. In onViewCreated the
 * helper is fed each note emitted by the activity-scoped NoteViewModel, and onDestroy unlinks it.
 */
package zennetro.securenotepad.draw.edit

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Fade

import zennetro.securenotepad.R
import zennetro.securenotepad.draw.DrawView
import zennetro.securenotepad.helpers.SaveHelper
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.modules.ColorPickDialog
import zennetro.securenotepad.showedit.NoteViewModel
import zennetro.securenotepad.showedit.ShowEditActivity
import zennetro.securenotepad.utils.animateBackgroundChange
import zennetro.securenotepad.utils.setDoneIcon
import zennetro.securenotepad.utils.showExitDialog

class EditDrawFragment : Fragment(), EditDrawView {
    /**
     * Scoped to the activity, so the note data is shared with the hosting activity. Lazy because
     * requireActivity throws until the fragment is attached.
     */
    private val noteViewModel: NoteViewModel by lazy {
        ViewModelProvider(requireActivity()).get(NoteViewModel::class.java)
    }

    /**
     * Built with this fragment as its EditDrawView when the fragment is constructed. It is
     * unlinked in onDestroy.
     */
    private val helper = EditDrawHelper(this)

    companion object {
        private const val ARG_ID = "ARG_DRAW_ID"

        fun getInstance(noteId: Int? = null): EditDrawFragment {
            return EditDrawFragment().apply {
                arguments = Bundle().apply {
                    // A Bundle cannot hold a null Int, so a missing id is stored as -1. noteId
                    // then reads -1, not null, and is null only when arguments are absent.
                    putInt(ARG_ID, noteId ?: -1)
                }
                enterTransition = Fade(Fade.MODE_IN)
                exitTransition = Fade(Fade.MODE_OUT)
            }
        }
    }

    private val noteId: Int?
        get() = arguments?.getInt(ARG_ID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreateView sets portrait orientation again.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Back pressed
        (activity as? ShowEditActivity)?.setOnBackPressedCallback {
            // If the view is already gone, nothing is saved. An empty drawing is also never saved.
            view?.apply {
                val drawingView = findViewById<DrawView>(R.id.drawingView)
                if (drawingView?.isImageNotEmpty() == true) {
                    // The note model comes from the helper's current state and is saved together
                    // with the DrawView's bitmap.
                    val noteModel = helper.generateNote()
                    val imageBitmap = drawingView?.imageBitmap

                    SaveHelper.updateDrawNote(noteModel, imageBitmap)
                }
            }
        }

        // Change done icon
        activity?.let {
            setDoneIcon(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)

        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        return inflater.inflate(R.layout.draw_note_fragment, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.edit_draw_menu, menu)

        // The helper styles the color menu item.
        helper.initMenuItemColor(menu.findItem(R.id.action_color))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Undo
        view.findViewById<ImageButton>(R.id.undo).apply {
            setOnClickListener {
                view.findViewById<DrawView>(R.id.drawingView).undo()
            }
        }

        // Shit with draw view
        view.findViewById<DrawView>(R.id.drawingView).apply {
            initializePen()

            // A 7.5f stroke matches the PENCIL size set in initPencil, so the defaults fit the
            // starting pencil type.
            setPenColor(Color.BLACK)
            setPenSize(7.5f)
        }

        // Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed and
        // each new view registers a fresh one.
        noteViewModel.noteData.observe(viewLifecycleOwner, Observer { model ->
            helper.init(model)
        })

        super.onViewCreated(view, savedInstanceState)
    }

    override fun initNoteColor(color: Int) {
        view?.findViewById<ConstraintLayout>(R.id.drawCreateMainContainer)?.apply {
            // The same color is passed on to the DrawView inside the callback, so the canvas
            // matches the container.
            animateBackgroundChange(this, color) {
                view?.findViewById<DrawView>(R.id.drawingView)?.setBackgroundColor(color)
            }
        }
    }

    override fun initColor() {
        view?.findViewById<ImageButton>(R.id.colorType)?.apply {
            setOnClickListener {
                val iButton = it as ImageButton

                // Leaving eraser mode first restores the stored stroke size and clears the eraser
                // state. Without it the new color would be drawn at the 40f eraser width.
                if (helper.eraserStatus)
                    disableEraser()

                ColorPickDialog(
                    requireContext(),
                    StylingHelper.intToHexColor(helper.color)
                ).attachListener { hexColor ->
                    val newColor = Color.parseColor(hexColor)
                    helper.setPencilColor(newColor)

                    iButton.setColorFilter(newColor)

                    view?.findViewById<DrawView>(R.id.drawingView)?.setPenColor(newColor)
                }.show()
            }
        }
    }

    override fun initPencil() {
        view?.findViewById<ImageButton>(R.id.penType)?.apply {
            setOnClickListener {
                // While erasing, a tap only leaves eraser mode. The pencil type is not advanced.
                if (helper.eraserStatus) {
                    disableEraser()
                    return@setOnClickListener
                }

                val iButton = it as ImageButton

                // Each tap moves to the next type: PENCIL becomes MARKER at 15f, MARKER becomes
                // BRUSH at 30f, and any other type, BRUSH included, returns to PENCIL at 7.5f. The
                // icon changes to match the new type.
                when (helper.pencilType) {
                    EditDrawHelper.PencilType.PENCIL -> {
                        iButton.setImageResource(R.drawable.ic_grease_pencil)
                        view?.findViewById<DrawView>(R.id.drawingView)?.setPenSize(15f)
                        helper.setPencilType(EditDrawHelper.PencilType.MARKER)
                    }
                    EditDrawHelper.PencilType.MARKER -> {
                        iButton.setImageResource(R.drawable.ic_brush)
                        view?.findViewById<DrawView>(R.id.drawingView)?.setPenSize(30f)
                        helper.setPencilType(EditDrawHelper.PencilType.BRUSH)
                    }
                    else -> {
                        iButton.setImageResource(R.drawable.ic_pencil)
                        view?.findViewById<DrawView>(R.id.drawingView)?.setPenSize(7.5f)
                        helper.setPencilType(EditDrawHelper.PencilType.PENCIL)
                    }
                }
            }
        }
    }

    override fun initEraser() {
        view?.findViewById<ImageButton>(R.id.eraser)?.apply {
            setOnClickListener {
                // Each tap switches between eraser and pen mode.
                if (helper.eraserStatus) disableEraser() else enableEraser()
            }
        }
    }

    /**
     * The title is shown as a custom editable view built by the helper, next to the home and up
     * controls.
     */
    override fun initActionBar(title: String?) {
        (activity as AppCompatActivity?)?.supportActionBar?.customView =
            helper.makeTitleEditText(requireContext(), title)
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayOptions(
            ActionBar.DISPLAY_SHOW_CUSTOM or
                    ActionBar.DISPLAY_SHOW_HOME
        )

        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun changeEraserTint(isEnabled: Boolean) {
        if (isEnabled)
            // A red SRC_IN tint marks the eraser as active. When it is disabled, the filter is
            // cleared.
            view?.findViewById<ImageButton>(R.id.eraser)?.drawable?.setColorFilter(
                Color.RED,
                PorterDuff.Mode.SRC_IN
            )
        else
            view?.findViewById<ImageButton>(R.id.eraser)?.drawable?.clearColorFilter()

    }

    private fun disableEraser() {
        // Color and stroke size come from the helper, so the pen returns to what it was before
        // erasing.
        view?.findViewById<DrawView>(R.id.drawingView)?.setPenColor(helper.color)
        view?.findViewById<DrawView>(R.id.drawingView)?.setPenSize(helper.strokeSize)

        helper.eraserStatus(false)
    }

    private fun enableEraser() {
        // Erasing paints white with a wide 40f stroke.
        view?.findViewById<DrawView>(R.id.drawingView)?.setPenColor(Color.WHITE)
        view?.findViewById<DrawView>(R.id.drawingView)?.setPenSize(40f)

        helper.eraserStatus(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up button goes through the activity's back handling.
            android.R.id.home -> activity?.onBackPressed()
            // Delete asks for confirmation through the exit dialog, then finishes the activity.
            // This handler does no saving.
            R.id.action_delete -> activity?.showExitDialog {
                activity?.finish()
            }
        }

        // Handled items also fall through to super, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun loadSavedDraw(bitmap: Bitmap?) {
        // A null bitmap leaves the canvas unchanged.
        bitmap?.also {
            view?.findViewById<DrawView>(R.id.drawingView)
                ?.loadImage(it)
        }
    }

    override fun onDestroy() {
        // The helper is unlinked before the fragment finishes its own teardown.
        helper.unlink()
        super.onDestroy()
    }
}
