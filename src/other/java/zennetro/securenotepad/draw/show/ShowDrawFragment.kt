/*
 * Shows a saved drawing note read-only, with menu actions to edit, share, print or go back. The
 * note comes from a NoteViewModel scoped to the activity, and each non-null emission is handed to
 * ShowDrawHelper. In onCreateView the fragment registers itself with the helper as its
 * ShowDrawView. The callbacks setTitle, initColor and setImage update the action bar, background
 * and image, and onDestroy unlinks the helper.
 */
package zennetro.securenotepad.draw.show

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.print.PrintHelper

import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.showedit.NoteViewModel
import zennetro.securenotepad.showedit.ShowEditActivity
import zennetro.securenotepad.utils.fadeIn

class ShowDrawFragment : Fragment(), ShowDrawView {

    private val helper = ShowDrawHelper()

    /**
     * Taken from the activity's ViewModelProvider so the note is shared across the activity; lazy
     * because requireActivity needs the fragment attached.
     */
    private val noteViewModel by lazy {
        ViewModelProvider(requireActivity()).get(NoteViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        // Locks the screen to portrait while the drawing is shown.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        helper.init(this)
        return inflater.inflate(R.layout.show_draw_note_fragment, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.show_draw_menu, menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val noteId = arguments?.getString(BUNDLE_NOTE_ID) ?: "0"
        // Observing with viewLifecycleOwner stops updates once the view is destroyed; null notes
        // are ignored.
        noteViewModel.noteData.observe(viewLifecycleOwner, Observer { note ->
            note?.let { helper.initNote(it) }
        })
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        // Hides any custom action-bar view and shows the plain title set by setTitle.
        super.onResume()
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowCustomEnabled(false)
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowTitleEnabled(true)
    }

    override fun onDestroy() {
        helper.unlink()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_edit -> {
                (activity as? ShowEditActivity)?.openEditDrawFragment(helper.getNoteId())
            }
            R.id.action_share -> {
                helper.shareDrawNote(requireContext())
            }
            android.R.id.home -> {
                activity?.onBackPressed()
            }
            R.id.action_print -> {
                val printHelper = PrintHelper(requireContext())
                printHelper.scaleMode = PrintHelper.SCALE_MODE_FIT
                // Nothing is printed when the helper has no image; SCALE_MODE_FIT fits the whole
                // bitmap on the page.
                helper.getImageForPrint()?.let {
                    printHelper.printBitmap("NotePrint", it)
                }
            }
        }
        // Returns super's result for every item, whether handled above or not.
        return super.onOptionsItemSelected(item)
    }

    override fun initColor(@ColorInt color: Int) {
        // view is null before onCreateView or after the view is destroyed, and in that case the
        // color is dropped.
        view?.findViewById<LinearLayout>(R.id.drawShowMainContainer)?.fadeIn { it?.setBackgroundColor(color) }
    }

    override fun setTitle(title: String) {
        (activity as AppCompatActivity?)?.supportActionBar?.title = title
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun setImage(imageString: String) {
        // Decodes the image string back to a bitmap on the calling thread before showing it.
        view?.findViewById<AppCompatImageView>(R.id.showDrawImage)?.fadeIn { (it as? ImageView)?.setImageBitmap(AppClass.imageHelper.decodeBitmap(imageString)) }
    }

    companion object {

        private const val BUNDLE_NOTE_ID = "BUNDLE_NOTE_ID"

        /**
         * Puts the note id in the arguments Bundle, which the framework keeps when it recreates
         * the fragment.
         */
        fun getInstance(noteId: String) = ShowDrawFragment().apply { this.arguments = Bundle().also { it.putString(BUNDLE_NOTE_ID, noteId) } }

    }

}
