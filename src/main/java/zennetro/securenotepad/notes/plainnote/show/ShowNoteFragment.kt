/*
 * Shows one stored note read-only. It observes fullNoteData on the activity-scoped NoteViewModel
 * and passes each non-null value to a ShowNoteHelper built around this fragment. The overridden
 * ShowNoteView methods then fill in the title, text, colours and a top pager. That pager is a
 * horizontal RecyclerView snapped one page at a time, holding voice, location and image items,
 * with a row of dots that follows the snapped page. Menu actions pass edit, print, text export and
 * share to the helper or Utils. The helper lives from onCreateView until onDestroy, and every view
 * access goes through the nullable binding.
 */
package zennetro.securenotepad.notes.plainnote.show

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade

import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.injectors.NoteColorInjector
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.fragment.ColoredFragment
import zennetro.securenotepad.databinding.ShowNoteFragmentBinding
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.modules.LocationDialog
import zennetro.securenotepad.modules.images.showdialog.ImageViewDialog
import zennetro.securenotepad.modules.voice.VoicePlayActivity
import zennetro.securenotepad.notes.viewmodel.NoteViewModel
import zennetro.securenotepad.room.Coordinates
import zennetro.securenotepad.utils.Utils
import zennetro.securenotepad.utils.getPx
import zennetro.securenotepad.utils.hide
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.utils.show

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShowNoteFragment : ColoredFragment(), ShowNoteView {

    companion object {
        /**
         * The Fade enter transition is set on the new instance before it is ever attached.
         */
        fun getInstance() = ShowNoteFragment().apply {
            enterTransition = Fade(Fade.IN)
        }
    }

    /**
     * Request code sent by writeToTxtFile and matched again in onRequestPermissionsResult.
     */
    private val WRITE_EXT_PERM = 701

    /**
     * Scoped to the activity, so this fragment shares one NoteViewModel with everything else that
     * asks requireActivity(). Being lazy, it must not be read before the fragment is attached.
     */
    private val noteViewModel by lazy { ViewModelProvider(requireActivity()).get(NoteViewModel::class.java) }

    private var binding: ShowNoteFragmentBinding? = null
    lateinit var helper: ShowNoteHelper

    /**
     * Index of the highlighted dot. It starts at 0 to match the first dot, which initImageDotsView
     * draws as checked.
     */
    private var lastDotPosition = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call onCreateOptionsMenu is never invoked.
        setHasOptionsMenu(true)
        // A new helper is made each time the view is created, before any observer can call
        // initNote.
        helper = ShowNoteHelper(this)
        binding = ShowNoteFragmentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed; null values are
        // ignored.
        noteViewModel.fullNoteData.observe(viewLifecycleOwner) {
            it?.let {
                helper.initNote(it)
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initTopRecycler() {
        val adapter = TopRecyclerAdapter(this)
        binding?.showViewPager?.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        }

    }

    /**
     * Runs on the main thread in the view's lifecycle scope and returns the Job. Items are
     * appended as images, then location and voice are each inserted at index 0, so the final order
     * is voice, location, images. For example, two images plus location plus voice give [Voice,
     * Location, Image, Image] and four dots.
     */
    override fun initTopRecyclerData(withImages: Boolean, coordinates: Coordinates?, hasVoice: Boolean) = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
        if (!withImages && coordinates == null && !hasVoice) {
            binding?.showImagesContainer?.hide()
            return@launch
        }

        // Without note text the pager takes the whole height of the container
        if (helper.getText().isBlank()) {
            // One-shot listener: on the container's first layout change it copies the container
            // height into the pager's layout params, then removes itself so later layouts keep
            // that height.
            val layoutListener = object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    binding?.showViewPager?.layoutParams?.height = binding?.showNoteMainContainer?.height ?: 0
                    binding?.showNoteMainContainer?.removeOnLayoutChangeListener(this)
                }
            }
            binding?.showNoteMainContainer?.addOnLayoutChangeListener(layoutListener)
        }
        // A fresh TopRecyclerAdapter is installed here and must exist before it is read back on
        // the next lines.
        initTopRecycler()
        val images = helper.images
        val adapter = binding?.showViewPager?.adapter as? TopRecyclerAdapter
        val topData = ArrayList<TopRecyclerModels>()
        if (images.isNotEmpty()) {
            val imagesList = images.map { Image(it.path, it.isSaved, it.uri) }
            topData.addAll(imagesList)
            // Finds the clicked image's index by path in helper.images and opens the viewer there.
            // If no path matches, indexOfFirst yields -1.
            adapter?.onImageClicked = {
                val startPos = images.indexOfFirst { img -> img.path == it.path }
                ImageViewDialog.getInstance(startPos, images).show(childFragmentManager, null)
            }
        }
        coordinates?.let {
            // Location is shown only when both lat and lon are present; a missing address becomes
            // an empty string.
            if (it.lat != null && it.lon != null) {
                log(it.toString())
                topData.add(0, Location(it.lat, it.lon, it.address ?: ""))
                adapter?.onLocationClicked = {
                    LocationDialog.getInstance(it.lat!!, it.lon!!, it.address
                            ?: "", colorScheme, true).show(childFragmentManager, null)
                }
            }
        }
        if (hasVoice) {
            // hasVoice alone is not enough; helper.voice must also be non-null for the voice page
            // to appear.
            helper.voice?.let {
                topData.add(0, Voice(it))
                adapter?.onVoiceClicked = {
                    it?.let { file -> VoicePlayActivity.launch(requireContext(), file) }
                }
            }
        }
        adapter?.swapData(topData)
        val snapHelper = PagerSnapHelper()
        // PagerSnapHelper.attachToRecyclerView throws if a fling listener is already set. Clearing
        // it first lets this method run again on the same RecyclerView.
        binding?.showViewPager?.onFlingListener = null
        snapHelper.attachToRecyclerView(binding?.showViewPager)
        // Dots and the scroll listener are built only once, and only for two or more items, so
        // repeat calls add neither duplicate dots nor duplicate listeners.
        if (topData.size > 1 && binding?.showDotsContainer?.childCount == 0) {
            initImageDotsView(topData.size)
            initDotsChange(snapHelper)
        }
    }


    /**
     * Adds one dot per pager item, with only the first drawn as checked.
     */
    private fun initImageDotsView(size: Int) {
        binding?.showDotsContainer?.show()
        repeat(size) {
            binding?.showDotsContainer?.addView(getDotImageView(it == 0))
        }
    }

    /**
     * On every scroll event it finds the snapped view and takes its adapter position. It updates
     * the dots only when that position differs from the last one seen. lastPosition lives in this
     * closure and starts at 0, the same as lastDotPosition.
     */
    private fun initDotsChange(snapHelper: PagerSnapHelper) {
        val manager = binding?.showViewPager?.layoutManager
        val linearLayoutManager = manager as? LinearLayoutManager
        var lastPosition = 0
        fun changeDot(view: View?) {
            val pos = view?.let { linearLayoutManager?.getPosition(it) }
            if (pos != null && pos != lastPosition) {
                changeCurrentDot(pos)
                lastPosition = pos
            }
        }
        binding?.showViewPager?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                changeDot(snapHelper.findSnapView(linearLayoutManager))
            }
        })
    }

    private fun changeCurrentDot(pos: Int) {
        // Expects one dot per adapter item; a page without a matching dot is skipped.
        val current = binding?.showDotsContainer?.getChildAt(pos) as? ImageView ?: return
        // Checks and bounces the new dot, then unchecks the previous dot.
        current.setImageDrawable(getDotDrawable(true))
        animateDot(current)
        if (lastDotPosition != -1) {
            val last = binding?.showDotsContainer?.getChildAt(lastDotPosition) as ImageView
            last.setImageDrawable(getDotDrawable(false))
        }
        lastDotPosition = pos
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.show_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home arrow acts as a back press.
            android.R.id.home -> activity?.onBackPressed()
            R.id.action_edit -> helper.editNote(activity as AppCompatActivity?)
            R.id.action_print -> Utils.initPrintJob(getDataForPrint(), requireContext())
            R.id.action_export_txt -> writeToTxtFile()
            // Shares the text as displayed in the TextView, with HTML already rendered, not the
            // raw note markup.
            R.id.action_share -> helper.shareNote(requireActivity() as AppCompatActivity, binding?.noteText?.text.toString())
        }
        // The super result is returned whether or not an item above was handled.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Switches the action bar back from a custom view to a plain title.
     */
    override fun onResume() {
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowCustomEnabled(false)
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowTitleEnabled(true)
        helper.onResume()
        super.onResume()
    }

    /**
     * NoteColorInjector animates the note colour onto the window's decor view and reports each
     * colour value to the note text. It then applies its colours to this fragment.
     */
    override fun initNoteColor(color: String?) {
        val act = requireActivity()
        NoteColorInjector(color, act)
                .injectAnimated(act.window.decorView) { binding?.noteText?.setTextColor(it) }
                .setColorsToFragment(this)
    }

    override fun onDestroy() {
        // Unlinked in onDestroy rather than onDestroyView, so the helper outlives each view
        // instance it drives.
        helper.unlink()
        super.onDestroy()
    }

    override fun setActionBarData(title: String) {
        (activity as AppCompatActivity?)?.supportActionBar?.title = title
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun setNoteText(text: String?) {
        // The 600 ms fade from alpha 0 to 1 starts on the same call that sets the text; null text
        // shows as empty.
        ObjectAnimator.ofFloat(binding?.noteText, View.ALPHA, 0f, 1f).setDuration(600).start()
        binding?.noteText?.fromHtml(text ?: "")
        // Text size comes from SharedHelper on every call, so a changed setting shows the next
        // time the text is set.
        binding?.noteText?.setTextSize(SharedHelper.getTextSize(context))
    }

    /**
     * Builds the print HTML. The title is rendered to plain text and its line breaks are turned
     * into spaces, so "a\nb" becomes "a b" inside one h1. The body text is inserted unchanged
     * inside a 1.1em div.
     */
    private fun getDataForPrint(): String {
        val sb = StringBuilder()
        sb.append("<html><body>")
        sb.append("<h1>")
        sb.append(
                HtmlCompat
                        .fromHtml(
                                helper.getTitle(),
                                HtmlCompat.FROM_HTML_MODE_COMPACT
                        )
                        .replace("\\r\\n|\\r|\\n".toRegex(), " ")
        )
        sb.append("</h1>")
        sb.append("<br />")
        sb.append("<div style='font-size: 1.1em'>${helper.getText()}</div>")
        sb.append("</body></html>")
        return sb.toString()
    }

    private fun writeToTxtFile() {
        // The file goes to filesDir; the manifest asks WRITE_EXTERNAL_STORAGE only up to API 28, so
        // from API 29 on it is never granted and not needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // After the permission is granted, onRequestPermissionsResult calls this method again
            // and reaches this branch.
            helper.showTxtDialog(context)
        } else {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), WRITE_EXT_PERM)
        }
    }

    /**
     * Each dot is a 15.getPx() square with 8.getPx() of margin on the left and right.
     */
    private fun getDotImageView(isFirst: Boolean) = ImageView(context).apply {
        setImageDrawable(getDotDrawable(isFirst))
        layoutParams = LinearLayout.LayoutParams(15.getPx(), 15.getPx()).apply {
            leftMargin = 8.getPx()
            rightMargin = 8.getPx()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            WRITE_EXT_PERM -> {
                // Only the first result is checked; a denial or an empty result does nothing.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    writeToTxtFile()
                }
            }
        }
    }

    private fun animateDot(view: ImageView) {
        // Both axes scale 1 → 1.2 → 0.8 → 1 together over 300 ms with a bounce interpolator.
        val animatorScaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.2f, .8f, 1f)
        val animatorScaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.2f, .8f, 1f)
        val set = AnimatorSet()
        set.playTogether(animatorScaleX, animatorScaleY)
        set.interpolator = BounceInterpolator()
        set.duration = 300
        set.start()
    }

    /**
     * A checked dot uses statusBarColor. An unchecked dot uses the background colour of
     * injectedColorScheme, or the activity's colorScheme when none has been injected.
     */
    private fun getDotDrawable(checked: Boolean): GradientDrawable {
        return if (checked) GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(statusBarColor)
        } else
            GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor((injectedColorScheme
                        ?: requireColorActivity().colorScheme).backgroundColor)
            }
    }
}
