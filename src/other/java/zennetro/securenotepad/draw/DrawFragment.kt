/*
 * Hosts a freehand drawing canvas with an undo button, pen-size and colour cycling buttons, and a
 * save action, while DrawHelper holds the tool state and does the saving. onCreateView links the
 * helper to this fragment and opens the database. onViewCreated then sets up the canvas and has
 * the helper call back into initActionBar, initColor and initPencil, which need the inflated view.
 * Each button tap reads the helper's current tool, advances it to the next value and applies the
 * matching size or colour to the DrawView. onDestroy unlinks the helper so it drops its reference
 * to the fragment.
 */
package zennetro.securenotepad.draw

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import zennetro.securenotepad.R
import zennetro.securenotepad.ShowEditActivity
import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.utils.DrawView

class DrawFragment : Fragment(), DrawFragmentView {

    /**
     * Assigned in onCreateView and read only when saving.
     */
    private lateinit var db: AppDatabase
    /**
     * Holds the pen type, colour and title for this fragment's lifetime; each new fragment gets a
     * fresh helper in its initial PENCIL and BLACK state.
     */
    private val helper = DrawHelper()

    companion object{
        fun getInstance() = DrawFragment()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)
        (activity as ShowEditActivity?)?.setInEditMode(true)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The application context is used so the database handle does not hold on to the activity.
        db = AppDatabase.getDatabase(this.requireContext().applicationContext)
        // Linking must happen before onViewCreated, where initViews calls back into this fragment
        // through this link.
        helper.init(this@DrawFragment)
        return inflater.inflate(R.layout.draw_note_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Undo is handled entirely by the DrawView.
        view.findViewById<ImageButton>(R.id.undo).setOnClickListener {
            view.findViewById<DrawView>(R.id.drawingView).undo()
        }
        // These starting values match the PENCIL and BLACK defaults in DrawHelper, so the first
        // tap on each button moves to MARKER and BLUE.
        with(view.findViewById<DrawView>(R.id.drawingView)) {
            initializePen()
            setPenColor(Color.BLACK)
            setPenSize(7.5f)
        }
        // Runs here because initColor and initPencil look up their buttons in the view, which only
        // exists from this point on.
        helper.initViews()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.edit_menu, menu)
        // Tints the colour menu icon with the helper's current note colour string.
        helper.setBlankColorToItem(menu?.findItem(R.id.action_color))
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_save -> {
                val view = view
                val activity = activity as AppCompatActivity
                // Receives the fragment's root view so it can read the canvas bitmap and toggle
                // the progress bar.
                helper.saveNewNote(view, activity, db)
            }
            //TODO THIS MAY CRASH because of (activity as AppCompatActivity).
            R.id.action_color -> {
                // The picked colour is stored in the helper and saved with the note; it does not
                // change the pen colour.
                helper.showColorPickDialog(item, activity as AppCompatActivity)
            }
            // This is the up arrow enabled in initActionBar, and it is handled as a back press.
            android.R.id.home -> {
                activity?.onBackPressed()
            }
        }
        // Every item, handled or not, returns the superclass result.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each tap cycles PENCIL to MARKER to BRUSH and back to PENCIL, and the icon and size set
     * belong to the new type: 15 for MARKER, 30 for BRUSH and 7.5 for PENCIL.
     */
    override fun initPencil() {
        // apply runs on a nullable receiver, so this is the button or null, hence the this? call;
        // with no view, no listener is set.
        view?.findViewById<ImageButton>(R.id.penType).apply {
            this?.setOnClickListener{
                val view = it as ImageButton
                when(helper.getPencilType()){
                    DrawHelper.PencilType.PENCIL -> {
                        view.setImageResource(R.drawable.ic_grease_pencil)
                        this@DrawFragment.view
                                ?.findViewById<DrawView>(R.id.drawingView)?.setPenSize(15f)
                        helper.setPencilType(DrawHelper.PencilType.MARKER)
                    }
                    DrawHelper.PencilType.MARKER -> {
                        view.setImageResource(R.drawable.ic_brush)
                        this@DrawFragment.view
                                ?.findViewById<DrawView>(R.id.drawingView)?.setPenSize(30f)
                        helper.setPencilType(DrawHelper.PencilType.BRUSH)
                    }
                    else -> {
                        view.setImageResource(R.drawable.ic_pencil)
                        this@DrawFragment.view
                                ?.findViewById<DrawView>(R.id.drawingView)?.setPenSize(7.5f)
                        helper.setPencilType(DrawHelper.PencilType.PENCIL)
                    }
                }
            }
        }
    }

    /**
     * Each tap advances the colour one step through BLACK, BLUE, GREEN, ORANGE, PINK and RED, then
     * back to BLACK, tinting the button and setting the pen to the new colour.
     */
    override fun initColor() {
        view?.findViewById<ImageButton>(R.id.colorType).apply {
            this?.setOnClickListener {
                val view = it as ImageButton
                // The branch is chosen by the colour before the tap; for example, from BLACK the
                // helper becomes BLUE and both the button tint and the pen get the value for BLUE.
                when(helper.getColor()){
                    DrawHelper.ColorType.BLACK -> {
                        val color = Color.parseColor("#64B5F6")
                        helper.setPencilColor(DrawHelper.ColorType.BLUE)//light blue
                        view.setColorFilter(color)
                        this@DrawFragment.view
                                ?.findViewById<DrawView>(R.id.drawingView)?.setPenColor(color)
                    }
                    DrawHelper.ColorType.BLUE -> {
                        val color = Color.parseColor("#81C784")
                        helper.setPencilColor(DrawHelper.ColorType.GREEN)//light green
                        view.setColorFilter(color)
                        this@DrawFragment.view
                                ?.findViewById<DrawView>(R.id.drawingView)?.setPenColor(color)
                    }
                    DrawHelper.ColorType.GREEN -> {
                        val color = Color.parseColor("#FFB74D")
                        helper.setPencilColor(DrawHelper.ColorType.ORANGE)//light orange
                        view.setColorFilter(color)
                        this@DrawFragment.view
                                ?.findViewById<DrawView>(R.id.drawingView)?.setPenColor(color)
                    }
                    DrawHelper.ColorType.ORANGE -> {
                        val color = Color.parseColor("#F48FB1")
                        helper.setPencilColor(DrawHelper.ColorType.PINK)//light pink
                        view.setColorFilter(color)
                        this@DrawFragment.view
                                ?.findViewById<DrawView>(R.id.drawingView)?.setPenColor(color)
                    }
                    DrawHelper.ColorType.PINK -> {
                        val color = Color.parseColor("#E57373")
                        helper.setPencilColor(DrawHelper.ColorType.RED)//light red
                        view.setColorFilter(color)
                        this@DrawFragment.view
                                ?.findViewById<DrawView>(R.id.drawingView)?.setPenColor(color)
                    }
                    else -> {
                        helper.setPencilColor(DrawHelper.ColorType.BLACK)
                        view.setColorFilter(Color.BLACK)
                        this@DrawFragment.view
                                ?.findViewById<DrawView>(R.id.drawingView)?.setPenColor(Color.BLACK)
                    }
                }
            }
        }
    }

    /**
     * Replaces the action bar title with the helper's title field, whose text becomes the saved
     * note's name. setDisplayOptions replaces all display flags with just these two, so the custom
     * view shows, and home-as-up adds the back arrow.
     */
    override fun initActionBar() {
        //init actionBar
        (activity as AppCompatActivity?)?.supportActionBar?.setCustomView(helper.makeTitleEditText(
                requireContext()) as View)
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_SHOW_HOME)
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onDestroy() {
        // Drops the helper's reference to this fragment so later helper calls no longer reach it.
        helper.unlink()
        super.onDestroy()
    }
}
