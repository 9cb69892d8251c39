/*
 * Shows one stored note read-only: onCreateView creates a ShowNoteHelper bound to this fragment as
 * its ShowNoteView, and onViewCreated observes the note by id from the database and hands each
 * non-null emission to the helper. The helper decrypts the note and calls back into setNoteText
 * and setActionBarData, which write the body text and the action bar title and colour. Menu items
 * route edit and share to the helper, and onDestroy unlinks the helper so it stops calling back.
 */
package zennetro.securenotepad.show

import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import zennetro.securenotepad.R
import zennetro.securenotepad.room.AppDatabase

class ShowNoteFragment : Fragment(), ShowNoteView {

    private lateinit var helper: ShowNoteHelper
    private lateinit var db: AppDatabase

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        helper = ShowNoteHelper(this)
        return inflater.inflate(R.layout.show_note_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        db = AppDatabase.getDatabase(requireContext())
        val dao = db.notesDao()
        // The id travels as a string argument; when it is absent or stored as null, the default
        // "0" yields id 0.
        val id = arguments?.getString(ARGS_SHOW_STORY_ID, "0")?.toInt() ?: 0
        // The observer runs each time the returned data emits, so the view is re-rendered on every
        // update; null notes are skipped.
        dao.getNoteById(id).observe(this,
            Observer { note ->
                note?.let {
                    helper.initNote(it)
                }
            })
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.show_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_edit -> helper.editNote(activity as AppCompatActivity?)
            android.R.id.home -> activity?.finish()
            // Shares the text the TextView currently shows, which is the rendered body rather than
            // the stored value.
            R.id.action_share -> helper.shareNote(
                requireActivity() as AppCompatActivity,
                view?.findViewById<TextView>(R.id.note_text)?.text.toString()
            )
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Restores the plain title display and lets the helper reapply the title and colour each time
     * the fragment resumes.
     */
    override fun onResume() {
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowCustomEnabled(false)
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowTitleEnabled(true)
        helper.onResume()
        super.onResume()
    }

    override fun setNoteText(text: String) {
        // text size from preferences, 18 when unavailable
        val ts = view?.let { view?.findViewById<TextView>(R.id.note_text) }?.let {
            this.view?.context?.getSharedPreferences("sec_notes", Context.MODE_PRIVATE)
                ?.getInt("text_size", 18)?.toFloat()
        }
        // Assigning textSize uses scaled pixels, so the default of 18 means 18sp.
        view?.findViewById<TextView>(R.id.note_text)?.textSize = ts ?: 18F
        view?.findViewById<TextView>(R.id.note_text)?.text = Html.fromHtml(text)
    }

    override fun setActionBarData(title: String, color: String) {
        (activity as AppCompatActivity?)?.supportActionBar?.title = title
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as AppCompatActivity?)?.let {
            // "#ffffff" is what the helper sends when the note has no colour, so white leaves the
            // action bar background untouched.
            if (color != "#ffffff")
                it.supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.parseColor(color)))
        }
    }

    override fun onDestroy() {
        // Clears the helper's reference to this fragment so any later callbacks do nothing.
        helper.unlink()
        super.onDestroy()
    }

    companion object {
        private const val ARGS_SHOW_STORY_ID = "ARGS_EDIT_STORY_ID"
        private const val ARGS_TEXT_SIZE = "ARGS_TEXT_SIZE"

        /**
         * Keeps the note id in the arguments bundle, which survives fragment recreation, for
         * onViewCreated to read back.
         */
        fun getInstance(storyId: String?) = ShowNoteFragment().apply {
            arguments = Bundle().apply {
                putString(ARGS_SHOW_STORY_ID, storyId)
            }
        }
    }
}
