/*
 * Shows one checklist note as checkboxes, with action-bar actions to edit, share and print it. The
 * fragment registers itself as the ShowListView of ShowListHelper, then observes the activity's
 * NoteViewModel. Each emitted note goes to the helper, which decrypts it and calls back
 * initRecycler, setTitle and initColor. Checkbox toggles only set a flag, and onStop saves the
 * list when that flag is set. onDestroy unlinks the helper from the fragment.
 */
package zennetro.securenotepad.notes.list.show

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.LinearLayoutManager

import zennetro.securenotepad.R
import zennetro.securenotepad.databinding.ShowListFragmentBinding
import zennetro.securenotepad.helpers.SaveHelper
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.notes.viewmodel.NoteViewModel
import zennetro.securenotepad.utils.animateBackgroundChange
import zennetro.securenotepad.utils.Utils

class ShowListFragment : Fragment(), ShowListView {


    /**
     * Set in onCreateView; onViewCreated dereferences it with !!, while initColor uses a safe
     * call.
     */
    private var binding: ShowListFragmentBinding? = null

    /**
     * Scoped to the activity, so fragments of the same activity get the same NoteViewModel and its
     * note.
     */
    private val noteViewModel: NoteViewModel by lazy {
        ViewModelProvider(requireActivity()).get(NoteViewModel::class.java)
    }

    private val helper = ShowListHelper()

    /**
     * Created in onViewCreated; initRecycler, the menu actions and onStop all use it, so none of
     * them may run before the view exists.
     */
    lateinit var adapter: ShowListRecAd

    private var isChecksChanged = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        // Must come before the note observer is set, otherwise initNote would find no view to call
        // back.
        helper.init(this)
        binding = ShowListFragmentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = ShowListRecAd()
        with(binding!!) {
            showListRecycler.apply {
                layoutManager = LinearLayoutManager(this@ShowListFragment.context)
                // The qualified name is needed: inside apply, a bare adapter would mean the
                // RecyclerView's own property.
                adapter = this@ShowListFragment.adapter
            }
        }

        // Tied to the view lifecycle, so no callbacks arrive after the view is destroyed; null
        // notes are skipped.
        noteViewModel.noteData.observe(viewLifecycleOwner, Observer { note ->
            note?.let { helper.initNote(it) }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.show_menu, menu)
        val item = menu.findItem(R.id.action_export_txt)
        item?.isVisible = false
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_edit -> {
                helper.editNote(activity as AppCompatActivity?)
            }
            R.id.action_share -> {
                helper.shareListData(activity as AppCompatActivity?, adapter)
            }
            R.id.action_print -> {
                Utils.initPrintJob(helper.getDataForPrint(adapter), requireContext())
            }
            // The up arrow enabled in setTitle acts like the back button.
            android.R.id.home -> {
                activity?.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowCustomEnabled(false)
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowTitleEnabled(true)
        helper.onResume()
        super.onResume()
        hideKeyboard()
    }

    /**
     * data is decrypted JSON, or an empty string when decryption gave null, which the adapter
     * turns into an empty list.
     */
    override fun initRecycler(data: String) {
        adapter.fromStringToList(data)
        // Every toggle marks the list as changed. The flag is cleared once onStop saves.
        adapter.attachOnCheckChanged {
            isChecksChanged = true
        }
    }

    override fun setTitle(title: String) {
        (activity as AppCompatActivity?)?.supportActionBar?.title = title
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun initColor(color: Int) {
        // The background is animated to the note color, and the callback then gives every row a
        // text color chosen for that row color.
        binding?.showListMainContainer?.let { container ->
            container.animateBackgroundChange(color) {
                adapter.setTextColor(StylingHelper.getTextColorByRowColor(color, requireContext()))
            }
        }
    }

    override fun onDestroy() {
        helper.unlink()
        super.onDestroy()
    }

    private fun hideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        if (imm != null) {
            activity?.currentFocus?.windowToken?.let {
                imm.hideSoftInputFromWindow(it, 0)
            }
        }
    }

    override fun onStop() {
        if (isChecksChanged) {
            // getNote stamps the current time before the list JSON is saved in a coroutine; the
            // flag is cleared without waiting for the save, and nothing is saved when no note is
            // loaded.
            helper.getNote()?.let { MainScope().launch { SaveHelper.updateListEntry(adapter.getListString(), it, null) } }
            isChecksChanged = false
        }
        super.onStop()
    }

    companion object {
        private const val NOTE_ID_EXTRA = "NOTE_ID_EXTRA"
        fun getInstance(noteId: String?): ShowListFragment {
            return ShowListFragment().apply {
                arguments = Bundle().apply {
                    putString(NOTE_ID_EXTRA, noteId)
                }
            }
        }
    }
}
