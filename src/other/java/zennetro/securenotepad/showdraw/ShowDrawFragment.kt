/*
 * Shows a saved drawing note as a full-screen image, locked to portrait. The note is loaded by id
 * from the Room database as LiveData, and each note it emits is handed to ShowDrawHelper. The
 * helper then calls back through the ShowDrawView methods to set the image and the action bar. The
 * helper is linked in onCreateView, before the observer can fire, and unlinked in onDestroy so
 * that late callbacks do nothing. The note id travels as a string argument set by getInstance and
 * is parsed to an int once the view exists.
 */
package zennetro.securenotepad.showdraw

import android.arch.lifecycle.Observer
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import zennetro.securenotepad.R
import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.room.NoteModel

class ShowDrawFragment : Fragment(), ShowDrawView {
    private val helper = ShowDrawHelper()
    private lateinit var db: AppDatabase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        db = AppDatabase.getDatabase(requireContext().applicationContext)
        helper.init(this)

        return inflater.inflate(R.layout.show_draw_note_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument falls back to "0", so the DAO is queried with id 0.
        val noteId = arguments?.getString(BUNDLE_NOTE_ID)?:"0"
        // The observer is tied to the fragment's lifecycle and runs again on every database change
        // to the note. A null emission, such as when no row has this id, is skipped.
        db.notesDao().getNoteById(Integer.parseInt(noteId)).observe(this, Observer<NoteModel> {
            it?.let {
                helper.initNote(it)
            }
        })

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.show_draw_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when(item?.itemId) {
            android.R.id.home -> activity?.finish()
            // Sharing relies on the note the helper stored in initNote. A tap before the first
            // note arrives reaches that uninitialised lateinit field.
            R.id.action_share -> helper.shareDrawNote(requireContext())
        }

        return super.onOptionsItemSelected(item)
    }

    override fun setImage(imageString: String) {
        // The view is looked up on every call and may be null after it is destroyed. A null bitmap
        // from failed decoding clears the image.
        view?.findViewById<AppCompatImageView>(R.id.showDrawImage)?.setImageBitmap(helper.stringToBitmap(imageString))
    }

    override fun setTitle(title: String, color: String) {
        val act = (activity as AppCompatActivity?)

        act?.let {
            it.supportActionBar?.setTitle(title)
        }
        act?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        act?.supportActionBar?.setDisplayShowHomeEnabled(true)

        // "#ffffff" is the value the helper passes when the note has no colour, and in that case
        // the bar keeps its default background.
        if (color != "#ffffff") act?.supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.parseColor(color)))
    }

    override fun onDestroy() {
        helper.unlink()
        super.onDestroy()
    }

    companion object {
        private var BUNDLE_NOTE_ID = "BUNDLE_NOTE_ID"

        /**
         * The id is stored under BUNDLE_NOTE_ID so that onViewCreated can read it back, including
         * after the system recreates the fragment.
         */
        fun getInstance(noteId: String): ShowDrawFragment {
            val bundle = Bundle()
            bundle.putString(BUNDLE_NOTE_ID, noteId)

            val fragment = ShowDrawFragment()
            fragment.arguments = bundle

            return fragment
        }
    }
}
