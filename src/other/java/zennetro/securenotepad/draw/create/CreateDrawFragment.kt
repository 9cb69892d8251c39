/*
 * A drawing-note screen that connects the toolbar buttons, the options menu and the action bar to
 * a DrawView. Pencil colour, stroke size, pencil type, eraser flag and note title are held by
 * CreateDrawHelper, which is given this fragment as its CreateDrawView. The overrides of that
 * interface set up the buttons and colours. On creation the fragment installs a back-press
 * callback on ShowEditActivity that saves the drawing through SaveHelper. Once the view exists, it
 * sets the pen defaults and then calls helper.init(). onDestroy unlinks the helper.
 */
package zennetro.securenotepad.draw.create

import android.content.pm.ActivityInfo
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.transition.Fade

import zennetro.securenotepad.R
import zennetro.securenotepad.draw.DrawView
import zennetro.securenotepad.helpers.SaveHelper
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.modules.ColorPickDialog
import zennetro.securenotepad.showedit.ShowEditActivity
import zennetro.securenotepad.utils.animateBackgroundChange
import zennetro.securenotepad.utils.setDoneIcon
import zennetro.securenotepad.utils.showExitDialog

class CreateDrawFragment : Fragment(), CreateDrawView {

    /**
     * Built with the fragment itself, before any view exists, so helper calls that touch views
     * must wait for onViewCreated. It is released in onDestroy.
     */
    private val helper = CreateDrawHelper(this)

    /**
     * Current canvas background, which the eraser paints with. It stays white until initNoteColor
     * replaces it.
     */
    private var canvasColor = Color.WHITE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Saves the drawing on leaving, but only if something was drawn
        (activity as? ShowEditActivity)?.onBackPressedCallback = {
            if (view?.findViewById<DrawView>(R.id.drawingView)?.isImageNotEmpty() == true) {
                // The note data comes from the helper, while the bitmap is read again from the
                // live DrawView at the moment of saving.
                val note = helper.generateNote()
                val noteImage = view?.findViewById<DrawView>(R.id.drawingView)?.imageBitmap
                SaveHelper.saveDrawNote(note, noteImage)
            }
        }
        // Swaps in the done icon for the activity, so leaving the screen reads as confirming the
        // drawing.
        activity?.let { setDoneIcon(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this call the fragment gets no onCreateOptionsMenu or onOptionsItemSelected
        // callbacks.
        setHasOptionsMenu(true)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        return inflater.inflate(R.layout.draw_note_fragment, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_create, menu)
        val menuItem = menu.findItem(R.id.action_color)
        // Lets the helper tint the colour menu item as soon as the menu is inflated.
        helper.initMenuItemColor(menuItem)
    }

    override fun onDestroy() {
        // The helper's link to this fragment is cut before the fragment is torn down.
        helper.unlink()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Sends the Up arrow through the activity's back handling, the same path as the
                // system back button.
                activity?.onBackPressed()
            }
            R.id.action_color -> {
                helper.showColorPickDialog(item, activity as AppCompatActivity)
            }
            R.id.action_delete -> {
                activity?.let {
                    showExitDialog(it) {
                        // After confirmation the activity is finished directly, without calling
                        // onBackPressed.
                        activity?.finish()
                    }
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageButton>(R.id.undo).setOnClickListener {
            view.findViewById<DrawView>(R.id.drawingView).undo()
        }
        // These defaults match the PENCIL branch of initPencil: black at 7.5.
        view.findViewById<DrawView>(R.id.drawingView).run {
            initializePen()
            penColor = Color.BLACK
            penSize = 7.5f
        }
        // Runs after the pen defaults and after the view is attached, because the init overrides
        // look up views through view.
        helper.init()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun enableEraser() {
        // The eraser is a wide pen in the canvas color and not a transparent stroke.
        view?.findViewById<DrawView>(R.id.drawingView)?.penColor = canvasColor
        // Size 40 is well above the widest drawing tool, the brush at 30.
        view?.findViewById<DrawView>(R.id.drawingView)?.penSize = 40f
        helper.eraserStatus(true)
    }

    private fun disableEraser() {
        // Restores the colour and size kept by the helper, so switching the eraser off returns to
        // the tool used before.
        view?.findViewById<DrawView>(R.id.drawingView)?.penColor = helper.getColor()
        view?.findViewById<DrawView>(R.id.drawingView)?.penSize = helper.getStrokeSize()
        helper.eraserStatus(false)
    }

    override fun changeEraserTint(isEnabled: Boolean) {
        if (isEnabled) {
            // SRC_IN replaces the icon colour with red while the eraser is on. Clearing the filter
            // restores the icon.
            view?.findViewById<ImageButton>(R.id.eraser)?.drawable?.setColorFilter(
                    Color.RED,
                    PorterDuff.Mode.SRC_IN
            )
        } else {
            view?.findViewById<ImageButton>(R.id.eraser)?.drawable?.clearColorFilter()
        }
    }

    override fun initActionBar(title: String) {
        val actionBar = (activity as AppCompatActivity?)?.supportActionBar
        // The title becomes an editable custom view, and DISPLAY_SHOW_CUSTOM below is needed for
        // it to show.
        actionBar?.customView = helper.makeTitleEditText(requireContext(), title)
        actionBar?.displayOptions =
                (ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_SHOW_HOME)
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun initColor() {
        view?.findViewById<ImageButton>(R.id.colorType)?.apply {
            setOnClickListener {
                val button = it as ImageButton
                // The eraser is turned off first so that a newly picked colour is not overwritten
                // when the eraser state is later toggled.
                if (helper.getEraserStatus()) {
                    disableEraser()
                }
                ColorPickDialog(
                        requireContext(),
                        StylingHelper.intToHexColor(helper.getColor())
                ).attachListener {
                    // The picker works with hex strings, so the colour is parsed back to an int.
                    // The helper, the button tint and the pen all get the same value.
                    val colorInt = Color.parseColor(it)
                    helper.setPencilColor(colorInt)
                    button.setColorFilter(colorInt)
                    view?.findViewById<DrawView>(R.id.drawingView)?.penColor = colorInt
                }.show()
            }
        }
    }

    override fun initEraser() {
        view?.findViewById<ImageButton>(R.id.eraser)?.setOnClickListener {
            if (helper.getEraserStatus()) {
                disableEraser()
            } else {
                enableEraser()
            }
        }
    }

    override fun initNoteColor(color: Int) {
        view?.findViewById<ConstraintLayout>(R.id.drawCreateMainContainer)?.let {
            animateBackgroundChange(it, color) {
                // Both theme background colours map to a white canvas, and any other note colour
                // is used as is. For example, a note using backgroundColorBlack still draws on
                // white.
                val drawViewBackgroundColor = when (color) {
                    ContextCompat.getColor(
                            requireContext(),
                            R.color.backgroundColor
                    ) -> Color.WHITE
                    ContextCompat.getColor(
                            requireContext(),
                            R.color.backgroundColorBlack
                    ) -> Color.WHITE
                    else -> color
                }

                // Set inside the callback passed to animateBackgroundChange, so the eraser uses
                // the new colour only after that callback has run.
                canvasColor = drawViewBackgroundColor
                view?.findViewById<DrawView>(R.id.drawingView)?.setBackgroundColor(drawViewBackgroundColor)
            }
        }
    }

    override fun initPencil() {
        view?.findViewById<ImageButton>(R.id.penType)?.setOnClickListener {
            if (helper.getEraserStatus()) {
                disableEraser()
            }
            val button: ImageButton = it as ImageButton
            // Each tap moves to the next tool: PENCIL to MARKER at 15, MARKER to BRUSH at 30, and
            // any other type back to PENCIL at 7.5. The icon shows the tool just selected.
            when (helper.getPencilType()) {
                CreateDrawHelper.PencilType.PENCIL -> {
                    button.setImageResource(R.drawable.ic_grease_pencil)
                    view?.findViewById<DrawView>(R.id.drawingView)?.setPenSize(15f)
                    helper.setPencilType(CreateDrawHelper.PencilType.MARKER)
                }
                CreateDrawHelper.PencilType.MARKER -> {
                    button.setImageResource(R.drawable.ic_brush)
                    view?.findViewById<DrawView>(R.id.drawingView)?.setPenSize(30f)
                    helper.setPencilType(CreateDrawHelper.PencilType.BRUSH)
                }
                else -> {
                    button.setImageResource(R.drawable.ic_pencil)
                    view?.findViewById<DrawView>(R.id.drawingView)?.setPenSize(7.5f)
                    helper.setPencilType(CreateDrawHelper.PencilType.PENCIL)
                }
            }
        }
    }

    companion object {
        /**
         * Builds a fresh fragment with fade-in and fade-out transitions for entering and leaving.
         */
        fun getInstance(): CreateDrawFragment {
            return CreateDrawFragment().apply {
                enterTransition = Fade(Fade.MODE_IN)
                exitTransition = Fade(Fade.MODE_OUT)
            }
        }
    }
}
