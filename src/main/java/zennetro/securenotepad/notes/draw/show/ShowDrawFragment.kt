/*
 * Shows a saved drawing note read-only. The fragment observes the activity-scoped NoteViewModel
 * and passes each non-null note to ShowDrawHelper. It passes itself to that helper as a
 * ShowDrawView, whose overrides here set the image, title, color and pattern. All view access goes
 * through the nullable binding, so calls after onDestroyView are skipped. The menu routes edit to
 * the host activity and print and share to the helper, using the current image view.
 */
package zennetro.securenotepad.notes.draw.show

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.colorinjectors.injectors.NoteColorInjector
import zennetro.securenotepad.databinding.ShowDrawNoteFragmentBinding
import zennetro.securenotepad.notes.ShowEditActivity
import zennetro.securenotepad.notes.viewmodel.NoteViewModel
import zennetro.securenotepad.utils.fadeIn

class ShowDrawFragment : Fragment(), ShowDrawView {

    companion object {
        fun getInstance(): ShowDrawFragment = ShowDrawFragment()
    }

    /**
     * Scoped to the activity, so this is the same NoteViewModel instance that any other user of
     * that activity receives.
     */
    private val noteViewModel by lazy {
        ViewModelProvider(requireActivity()).get(NoteViewModel::class.java)
    }

    private var binding: ShowDrawNoteFragmentBinding? = null
    private val helper = ShowDrawHelper()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        // Locks the host activity to portrait while this fragment's view is created.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        helper.init(this)
        binding =
            ShowDrawNoteFragmentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed. Null notes are
        // ignored.
        noteViewModel.noteData.observe(viewLifecycleOwner) { noteModel ->
            noteModel?.let {
                helper.initNote(it)
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.show_draw_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                activity?.onBackPressed()
            }
            // This works only when the host is a ShowEditActivity; otherwise the safe cast makes
            // it do nothing.
            R.id.action_edit -> {
                (activity as? ShowEditActivity)?.openEditDrawFragment()
            }
            R.id.action_print -> {
                helper.shareAsPdf(binding?.showDrawImage)
            }
            R.id.action_share -> {
                helper.shareDrawNote(binding?.showDrawImage)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setImage(imageString: String?) {
        // The bitmap is decoded inside the fadeIn callback. A null string passes null to
        // setImageBitmap, which clears the image.
        binding?.showDrawImage?.fadeIn {
            if (it is ImageView) {
                it.setImageBitmap(imageString?.let { s -> AppClass.imageHelper.decodeBitmap(s) })
            }
        }
    }

    override fun setTitle(title: String) {
        val act = activity as AppCompatActivity?
        act?.supportActionBar?.title = title
        act?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        act?.supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun initColor(color: String?) {
        // Applies the note color, faded, to the main container of this layout.
        NoteColorInjector(color, requireActivity()).injectFaded(
            binding?.drawShowMainContainer
        )
    }

    override fun initPattern(patternRes: Int) {
        // The pattern is set as the image view's background, so it shows behind the drawn bitmap.
        binding?.showDrawImage?.setBackgroundResource(patternRes)
    }

    override fun onResume() {
        super.onResume()
        val act = activity as AppCompatActivity?
        act?.supportActionBar?.setDisplayShowCustomEnabled(false)
        act?.supportActionBar?.setDisplayShowTitleEnabled(true)
    }

    override fun onDestroy() {
        helper.unlink()
        super.onDestroy()
    }


}
