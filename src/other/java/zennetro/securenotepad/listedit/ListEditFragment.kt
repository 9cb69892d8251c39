/*
 * Edits a list-type note. The note id is loaded from the Room database and handed to
 * ListEditHelper; when there is no id, null is handed over instead. Through its ListEditView
 * callbacks, initActionBar puts an editable title in the action bar and initRecycler shows the
 * items in a RecyclerView. An ItemTouchHelper driven by MoveItemHelper lets rows be dragged
 * through onStartDrag. On save, the adapter flattens the items into one string, the helper wraps
 * it as a NoteModel, and the note is inserted or updated depending on the isNew argument.
 */
package zennetro.securenotepad.listedit

import android.app.Activity
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import zennetro.securenotepad.R
import zennetro.securenotepad.ShowEditActivity
import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.showlist.ShowListFragment

class ListEditFragment : Fragment(), ListEditView, OnStartDragListener {
    private lateinit var db:AppDatabase
    private val listEditHelper = ListEditHelper()
    private var isNew: Boolean = false
    private var adapter: RecyclerListAdapter? = null
    private var touchHelper: ItemTouchHelper? = null

    companion object {
        private const val NEW_LIST_EXTRA = "NEW_LIST"
        private const val NOTE_ID_EXTRA = "NOTE_ID_EXTRA"

        /**
         * The note id travels as a String in the arguments and is parsed with toInt in
         * onViewCreated, so it must be numeric.
         */
        fun getInstance(isNew: Boolean,
                        noteId: String? = null): ListEditFragment {
            val bundle = Bundle()
                bundle.putString(NOTE_ID_EXTRA, noteId)
            bundle.putBoolean(NEW_LIST_EXTRA, isNew)
            val fragment = ListEditFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * db must be assigned here, because onViewCreated and the save action both use it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        (activity as ShowEditActivity?)?.setInEditMode(true)
        db = AppDatabase.getDatabase(requireContext().applicationContext)
        listEditHelper.init(this)
        return inflater.inflate(R.layout.list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments count as a new list.
        isNew = arguments?.getBoolean(NEW_LIST_EXTRA) ?: true
        val noteId = arguments?.getString(NOTE_ID_EXTRA)
        if (noteId == null) {
            listEditHelper.initData(null)
        } else {
            // The LiveData observer is tied to this fragment's lifecycle and fires again whenever
            // the note row changes, passing each new value to initData.
            db.notesDao().getNoteById(noteId.toInt()).observe(this, Observer<NoteModel> { model -> listEditHelper.initData(model) })
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.edit_menu, menu)
        // Tints the color item with the helper's current color as soon as the menu is inflated.
        listEditHelper.setCurrentColorMenuItem(menu?.findItem(R.id.action_color))
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_color -> {
                listEditHelper.showColorPickDialog(item, activity as AppCompatActivity)
            }
            // A new list is inserted and the activity closes. An existing one is updated,
            // RESULT_OK is set and the screen switches to ShowListFragment for the same id. A null
            // adapter passes a null string to getNote.
            R.id.action_save -> {
                (activity as ShowEditActivity?)?.setInEditMode(false)
                val dataString = adapter?.getStringLineOfData()
                if (isNew) {
                    db.notesDao().addNote(listEditHelper.getNote(dataString))
                    activity?.apply { finish() }
                } else {
                    db.notesDao().updateNote(listEditHelper.getNote(dataString))
                        (activity as ShowEditActivity?)?.apply {
                            setResult(Activity.RESULT_OK)
                            replaceFragment(ShowListFragment.getInstance(listEditHelper.getNoteId()?.toString()))
                        }
                }
            }
            // The home arrow behaves like the back button.
            android.R.id.home -> activity?.onBackPressed()
        }
        // The base class result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item)
    }

    override fun initActionBar(title: String?) {
        (activity as AppCompatActivity?)?.supportActionBar?.apply {
            customView = listEditHelper.makeTitleEditText(requireContext(), title)
        }
        (activity as AppCompatActivity?)?.supportActionBar?.apply {
            // Show custom view and home
            displayOptions = 18
        }
        (activity as AppCompatActivity?)?.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Each call creates a new adapter and touch helper, replacing any earlier ones. The layout
     * manager is set before the adapter, and both are attached to the same RecyclerView.
     */
    override fun initRecycler(dataString: String?) {
        adapter = RecyclerListAdapter(this)
        touchHelper = ItemTouchHelper(MoveItemHelper(adapter))
        view?.findViewById<RecyclerView?>(R.id.listRecyclerView)?.apply { layoutManager = LinearLayoutManager(view?.context) }
        // Inside apply, adapter means the RecyclerView's property, so the label is needed to read
        // the fragment's field.
        view?.findViewById<RecyclerView?>(R.id.listRecyclerView)?.apply {adapter = this@ListEditFragment.adapter }
        touchHelper?.attachToRecyclerView(view?.findViewById(R.id.listRecyclerView))
        // A null data string leaves the new list empty.
        if (dataString != null) this.adapter?.fromStringToList(dataString)
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        // Does nothing until initRecycler has created the touch helper.
        touchHelper?.startDrag(viewHolder)
    }

    override fun onDestroy() {
        // Unlinks the helper before the fragment is torn down.
        listEditHelper.unlink()
        super.onDestroy()
    }

}
