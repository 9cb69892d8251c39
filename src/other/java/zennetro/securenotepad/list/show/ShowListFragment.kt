/*
 * Shows a stored list note with checkable rows. onViewCreated builds the adapter and observes the
 * activity-wide NoteViewModel, and each non-null note goes to ShowListHelper.initNote, which calls
 * back into initRecycler, setTitle and initColor. Toggling a check only raises a flag, and onStop
 * then writes the adapter's list string through SaveHelper with the helper's note. Menu items hand
 * edit, print and share to the helper, which is linked in onCreateView and unlinked in onDestroy.
 */
package zennetro.securenotepad.list.show

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import zennetro.securenotepad.R
import zennetro.securenotepad.helpers.SaveHelper
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.showedit.NoteViewModel
import zennetro.securenotepad.utils.Utils
import zennetro.securenotepad.utils.animateBackgroundChange

class ShowListFragment : Fragment(), ShowListView {
    /**
     * The helper keeps the loaded note and receives this fragment as its view in onCreateView.
     */
    private val helper = ShowListHelper()

    /**
     * requireActivity scopes the ViewModel to the host activity, and lazy defers the lookup until
     * first use, after the fragment is attached.
     */
    private val noteViewModel: NoteViewModel by lazy {
        ViewModelProvider(requireActivity()).get(NoteViewModel::class.java)
    }

    /**
     * Assigned in onViewCreated, so initColor, initRecycler and the print and share actions must
     * not run before it.
     */
    lateinit var adapter: ShowListRecAd

    /**
     * Only the check listener sets this to true. `onStop` writes only when it is true, so viewing a list
     * without toggling anything saves nothing.
     */
    private var isChecksChanged: Boolean = false
    private fun hideKeyboard() {
        // The safe cast leaves imm null if there is no activity, and the keyboard call is then
        // skipped.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

        // Hiding needs the token of a focused view's window; with nothing focused, nothing
        // happens.
        activity?.currentFocus?.windowToken?.let { imm?.hideSoftInputFromWindow(it, 0) }
    }

    override fun initColor(color: Int) {
        view?.findViewById<ConstraintLayout>(R.id.showListMainContainer)?.let {
            // The text color is set in the animation's completion block and chosen by
            // StylingHelper from the new background color.
            animateBackgroundChange(it, color) {
                adapter.setTextColor(StylingHelper.getTextColorByRowColor(color, requireContext()))
            }
        }
    }

    override fun initRecycler(data: String) {
        // Receives the decrypted list string, or an empty string when decryption fails.
        adapter.fromStringToList(data)
        // Each toggle raises the flag that onStop checks.
        adapter.attackOnCheckChanged {
            isChecksChanged = true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.show_menu, menu)

        // Below KitKat (API 19) Android has no print framework, so the print item is hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            menu.findItem(R.id.action_print)?.setVisible(false)
        }
        // TXT export is hidden for lists on every API level.
        menu.findItem(R.id.action_export_txt)?.setVisible(false)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
        // Linking here lets initNote reach this fragment once the observer in onViewCreated fires.
        helper.init(this)
        return inflater.inflate(R.layout.show_list_fragment, container, false)
    }

    override fun onDestroy() {
        // After this, the helper no longer calls into the destroyed fragment.
        helper.unlink()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                activity?.onBackPressed()
            }
            R.id.action_edit -> {
                helper.editNote(activity as AppCompatActivity?)
            }
            R.id.action_print -> {
                Utils.initPrintJob(helper.getDataForPrint(adapter), requireContext())
            }
            R.id.action_share -> {
                helper.shareListData(activity as AppCompatActivity?, adapter)
            }
        }

        // Handled items still return super's result rather than true.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowCustomEnabled(false)
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowTitleEnabled(true)

        // Re-applies the decrypted title when a note is already loaded.
        helper.onResume()
        super.onResume()
        hideKeyboard()
    }

    override fun onStop() {
        // getNote also stamps the note's date with the current time, so the saved entry carries
        // the time of this stop.
        if (isChecksChanged && helper.getNote() != null) {
            SaveHelper.updateListEntry(helper.getNote()!!, adapter.listString)
            // Reset so a later stop with no new toggles writes nothing.
            isChecksChanged = false
        }

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = ShowListRecAd()

        view.findViewById<RecyclerView>(R.id.showListRecycler).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.showListRecycler).adapter = adapter

        // Tied to viewLifecycleOwner so updates stop with the view, and null notes are ignored.
        noteViewModel.noteData.observe(viewLifecycleOwner, Observer { currentNote: NoteModel? ->
            if (currentNote != null) {
                helper.initNote(currentNote)
            }
        })
    }

    override fun setTitle(title: String) {
        (activity as AppCompatActivity?)?.supportActionBar?.title = title
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    companion object {
        private const val NOTE_ID_EXTRA = "NOTE_ID_EXTRA"

        /**
         * The id, possibly null, is stored in the arguments under NOTE_ID_EXTRA.
         */
        fun getInstance(noteId: String?): ShowListFragment {
            return ShowListFragment().apply {
                arguments = Bundle().apply {
                    putString(NOTE_ID_EXTRA, noteId)
                }
            }
        }
    }

}
