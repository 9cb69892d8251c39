/*
 * Shows a note's list content in a RecyclerView and writes it back into the database when the
 * fragment stops. The note is observed by id from Room, and each emitted note goes to
 * ShowListHelper.initNote. The helper calls back through initRecycler and setTitle to fill the
 * adapter and the action bar. The adapter must be created and given to the helper in
 * onViewCreated, before the observer is registered. The share and edit menu actions are delegated
 * to the helper along with the host activity. The helper is linked in onCreateView and unlinked in
 * onDestroy.
 */
package zennetro.securenotepad.showlist

import android.arch.lifecycle.Observer
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import zennetro.securenotepad.R
import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.room.NoteModel

class ShowListFragment : Fragment(), ShowListView {
    private val helper = ShowListHelper()
    lateinit var adapter: ShowListRecAd
    lateinit var db: AppDatabase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        db = AppDatabase.getDatabase(requireContext().applicationContext)
        helper.init(this)

        return inflater.inflate(R.layout.show_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter is built for each view, so the helper always receives the adapter of the
        // current RecyclerView.
        adapter = ShowListRecAd()
        helper.adapter = adapter
        val recycler: RecyclerView = view.findViewById<RecyclerView>(R.id.showListRecycler)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter

       // getInstance accepts a null id. getString then returns null, the let is skipped, and the
       // query uses id 0. Null emissions are ignored.
       db.notesDao().getNoteById(arguments?.getString(NOTE_ID_EXTRA)?.let { Integer.parseInt(it) } ?: 0).observe(this, Observer<NoteModel> {
           it?.let {
               helper.initNote(it)
           }
       })
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.show_menu, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_share -> helper.shareListData(activity as AppCompatActivity?)
            R.id.action_edit -> helper.editNote(activity as AppCompatActivity?)
            android.R.id.home -> activity?.finish()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Turns off any custom action bar view and shows the plain title, so the text from setTitle is
     * visible.
     */
    override fun onResume() {
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowCustomEnabled(false)
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowTitleEnabled(true)

        helper.onResume()
        super.onResume()
    }

    override fun onStop() {
        // saves the encrypted list back into the note
        helper.note?.let {
            // This runs on every stop, so the list is written back even when nothing changed.
            // Nothing is saved while helper.note is still null.
            it.text = helper.encryptData(adapter.getListString())
            db.notesDao().updateNote(it)
        }
        super.onStop()
    }

    /**
     * The adapter parses the string it receives into its items. getListString later turns those
     * items back into a string for saving.
     */
    override fun initRecycler(data: String) {
        adapter.fromStringToList(data)
    }

    override fun setTitle(title: String, color: String) {
        val act = (activity as AppCompatActivity?)

        act?.let {
            it.supportActionBar?.setTitle(title)
        }
        act?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        act?.supportActionBar?.setDisplayShowHomeEnabled(true)

        // A white value means the note has no colour set, so the action bar keeps its default
        // background.
        if (color != "#ffffff") act?.supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.parseColor(color)))
    }

    override fun onDestroy() {
        helper.unlink()
        super.onDestroy()
    }

    companion object {
        private const val NOTE_ID_EXTRA = "NOTE_ID_EXTRA"

        /**
         * The id is nullable, and a null id makes the fragment load note id 0.
         */
        fun getInstance(noteId: String?): ShowListFragment {
            val bundle = Bundle()
            bundle.putString(NOTE_ID_EXTRA, noteId)

            val fragment = ShowListFragment()
            fragment.arguments = bundle

            return fragment
        }
    }
}
