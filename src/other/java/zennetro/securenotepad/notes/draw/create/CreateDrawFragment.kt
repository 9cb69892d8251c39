/*
 * Runs the screen for drawing a new note. It inflates a layout that holds a DrawView and wires up
 * the undo, brush, eraser and colour buttons. CreateDrawHelper is built with this fragment as its
 * view, started in onViewCreated and released in onDestroy; the overridden CreateDrawView methods
 * let the helper push the pattern, note colour, eraser tint and title into the layout. Each action
 * looks up the DrawView by id when it runs, so it does nothing once the view is gone. A back press
 * saves the note through SaveHelper only when the drawing has content.
 */
package zennetro.securenotepad.notes.draw.create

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
import androidx.fragment.app.Fragment
import androidx.transition.Fade

import zennetro.securenotepad.R
import zennetro.securenotepad.helpers.SaveHelper
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.modules.ColorInjector
import zennetro.securenotepad.modules.colorpick.ColorPickDialog
import zennetro.securenotepad.modules.colorpick.ColorWheelDialog
import zennetro.securenotepad.notes.draw.FillPopupMenu
import zennetro.securenotepad.notes.draw.FillType
import zennetro.securenotepad.notes.draw.PatternPickDialog
import zennetro.securenotepad.notes.draw.drawview.DrawView
import zennetro.securenotepad.notes.draw.drawview.LineWidthPopup
import zennetro.securenotepad.showedit.ShowEditActivity
import zennetro.securenotepad.utils.setDoneIcon
import zennetro.securenotepad.utils.showExitDialog

class CreateDrawFragment : Fragment(), CreateDrawView {
    /**
     * The helper holds this fragment as its view until unlink() is called in onDestroy.
     */
    private val helper = CreateDrawHelper(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is requested here and again in onCreateView.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        (activity as? ShowEditActivity)?.setOnBackPressedCallback {
            // Nothing is saved if the view is gone or the image is empty; otherwise the helper's
            // generated note, the bitmap and the helper's current pattern are saved together.
            this.view?.findViewById<DrawView>(R.id.drawingView)?.let {
                if (it.isImageNotEmpty()) {
                    SaveHelper.saveDrawNote(helper.generateNote(),
                        view?.findViewById<DrawView>(R.id.drawingView)?.getImageBitmap(),
                        helper.pattern)
                }
            }
        }
        activity?.setDoneIcon()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This is needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        return inflater.inflate(R.layout.draw_note_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageButton>(R.id.undo).setOnClickListener {
            view.findViewById<DrawView>(R.id.drawingView).undo()
        }
        // init() runs after the undo listener is set and before super.onViewCreated.
        helper.init()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_create, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home arrow is passed to the activity as a back press.
            android.R.id.home -> {
                activity?.onBackPressed()
            }
            R.id.action_color -> {
                // The anchor is found in the activity by the menu item's id, so the popup opens
                // next to that toolbar item.
                val view = requireActivity().findViewById<View>(item.itemId)
                // A pattern choice goes to helper.setNewPattern and a colour string goes to
                // helper.setColor; neither changes the pen here.
                FillPopupMenu(view).show { fillType ->
                    when (fillType) {
                        FillType.PATTERN -> {
                            PatternPickDialog(requireContext()).show {
                                helper.setNewPattern(it)
                            }
                        }
                        FillType.COLOR -> {
                            ColorPickDialog(requireContext(), { colorStr ->
                                helper.setColor(colorStr)
                            }).show()
                        }
                    }
                }
            }
            R.id.action_delete -> {
                // Delete only finishes the activity after confirmation, without calling
                // SaveHelper.
                activity?.showExitDialog {
                    activity?.finish()
                }
            }
        }

        // The result of super is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each tool button first switches the DrawView's paint, then opens a width popup that starts
     * at that tool's minimum size.
     */
    override fun initBrushes() {
        view?.findViewById<ImageButton>(R.id.penType)?.setOnClickListener { view ->
            this.view?.findViewById<DrawView>(R.id.drawingView)?.initPencilPaint()
            showLineWidthPopup(view, DrawView.minPenSize)
        }

        view?.findViewById<ImageButton>(R.id.markerType)?.setOnClickListener { view ->
            this.view?.findViewById<DrawView>(R.id.drawingView)?.initMarkerPaint()
            showLineWidthPopup(view, DrawView.minMarkerSize)
        }

        view?.findViewById<ImageButton>(R.id.eraser)?.setOnClickListener { view ->
            this.view?.findViewById<DrawView>(R.id.drawingView)?.initEraserPaint()
            showLineWidthPopup(view, DrawView.minEraserSize)
        }
    }

    override fun initColor() {
        view?.findViewById<ImageButton>(R.id.colorType)?.setOnClickListener { v ->
            val imageButton = v as ImageButton

            // The color wheel is only offered when ads are disabled
            val isAdsDisabled = SharedHelper.isAdsDisabled(imageButton.context)
            // If ads are not disabled, the preset ColorPickDialog is used. Otherwise a colour
            // wheel opens, seeded with the current pen colour, or black when there is no DrawView.
            // Both paths tint the button and set the pen colour.
            when (isAdsDisabled) {
                false -> {
                    ColorPickDialog(requireContext(), { colorStr ->
                        val color = Color.parseColor(colorStr)
                        imageButton.setColorFilter(color)
                        this.view?.findViewById<DrawView>(R.id.drawingView)?.setPenColor(color)
                    }).show()
                }
                true -> {
                    val color = view?.findViewById<DrawView>(R.id.drawingView)?.penColor ?: Color.BLACK
                    // The wheel dialog takes its starting colour as a hex string, so the int
                    // colour is converted first.
                    val colorStr = StylingHelper.intToHexColor(color)

                    ColorWheelDialog(requireContext(), colorStr).attachListener { newColor ->
                        val colorInt = Color.parseColor(newColor)
                        imageButton.setColorFilter(colorInt)
                        this.view?.findViewById<DrawView>(R.id.drawingView)?.setPenColor(colorInt)
                    }.show()
                }
            }
        }
    }

    override fun initEraser() {

    }

    override fun initNoteColor(color: Int) {
        // The note colour is applied with an animation to the drawBackground view rather than to
        // the canvas.
        ColorInjector(color, requireActivity()).injectAnimated(view?.findViewById(R.id.drawBackground))
    }

    override fun initNotePattern(patternRes: Int) {
        // The pattern is a drawable resource set as the DrawView's background.
        this.view?.findViewById<DrawView>(R.id.drawingView)?.setBackgroundResource(patternRes)
    }

    override fun changeEraserTint(isEnabled: Boolean) {
        // Enabled turns the eraser icon red. SRC_IN keeps the icon's shape but replaces its
        // colour. Disabled clears the filter.
        when (isEnabled) {
            true -> {
                view?.findViewById<ImageButton>(R.id.eraser)?.drawable?.setColorFilter(
                    Color.RED, PorterDuff.Mode.SRC_IN
                )
            }
            false -> {
                view?.findViewById<ImageButton>(R.id.eraser)?.drawable?.clearColorFilter()
            }
        }
    }

    override fun initActionBar(title: String) {
        // The cast gives null when there is no activity, and every call below is then skipped.
        val actionBar = activity as AppCompatActivity?
        actionBar?.supportActionBar?.customView = helper.makeTitleEditText(requireContext(), title)
        actionBar?.supportActionBar?.setDisplayOptions(
            ActionBar.DISPLAY_SHOW_CUSTOM
                    or ActionBar.DISPLAY_SHOW_HOME
        )
        actionBar?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onDestroy() {
        helper.unlink()
        super.onDestroy()
    }

    private fun showLineWidthPopup(anchorView: View, value: Float) {
        // The float minimum is truncated to Int for the popup; the chosen width is then passed to
        // the DrawView.
        LineWidthPopup(anchorView, value.toInt()).show {
            this.view?.findViewById<DrawView>(R.id.drawingView)?.setPenSize(it)
        }

    }

    companion object {
        /**
         * Each call builds a new fragment with fade-in and fade-out transitions.
         */
        fun getInstance(): CreateDrawFragment {
            return CreateDrawFragment().apply {
                enterTransition = Fade(Fade.IN)
                exitTransition = Fade(Fade.OUT)
            }
        }
    }
}
