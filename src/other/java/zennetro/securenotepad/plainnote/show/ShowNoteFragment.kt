/*
 * Shows one note read-only and wires its menu actions. NoteViewModel's noteData feeds each
 * non-null note to ShowNoteHelper, which calls back through the ShowNoteView methods here to fill
 * the text, colour, action bar and top strip. The top strip is a horizontal RecyclerView that
 * holds an optional location card followed by the note's images. A PagerSnapHelper snaps it one
 * item at a time, and a row of dot views tracks the snapped item through lastDotPosition. helper
 * is created in onCreateView and unlinked in onDestroy.
 */
package zennetro.securenotepad.plainnote.show

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.pm.PackageManager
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade

import zennetro.securenotepad.R
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.modules.LocationDialog
import zennetro.securenotepad.modules.images.showdialog.ImageViewDialog
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.room.Coordinates
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.showedit.NoteViewModel
import zennetro.securenotepad.utils.Utils
import zennetro.securenotepad.utils.animateBackgroundChange
import zennetro.securenotepad.utils.px
import zennetro.securenotepad.utils.hide
import zennetro.securenotepad.utils.log

import kotlinx.android.synthetic.main.show_note_fragment.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShowNoteFragment : Fragment(), ShowNoteView {

    companion object {
        private const val ARGS_SHOW_STORY_ID = "ARGS_EDIT_STORY_ID"

        /**
         * Puts the story id (null is accepted by putString) into the arguments and sets a fade-in
         * enter transition.
         */
        fun getInstance(storyId: String?): ShowNoteFragment {
            val args = Bundle()
            args.putString(ARGS_SHOW_STORY_ID, storyId)
            val fragment = ShowNoteFragment()
            fragment.arguments = args
            fragment.enterTransition = Fade(Fade.IN)
            return fragment
        }
    }

    private lateinit var helper: ShowNoteHelper
    /**
     * Scoped to the activity, so the fragment shares the NoteViewModel instance held by that
     * activity; lazy because requireActivity needs the fragment to be attached.
     */
    private val noteViewModel: NoteViewModel by lazy {
        ViewModelProvider(requireActivity()).get(NoteViewModel::class.java)
    }

    /**
     * Index of the dot drawn as selected; reset to 0 whenever the dots are rebuilt, matching the
     * first dot that getDotImageView marks as selected.
     */
    private var lastDotPosition = 0
    /**
     * Request code matched in onRequestPermissionsResult to resume the text export.
     */
    private val WRITE_EXT_PERM = 701

    /**
     * Pulses the dot through scale 1, 1.2, 0.8, 1 on both axes at once over 300 ms with a bounce
     * interpolator.
     */
    private fun animateDot(imageView: ImageView) {
        val scaleX = ObjectAnimator.ofFloat(imageView, View.SCALE_X, 1f, 1.2f, 0.8f, 1f)
        val scaleY = ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 1f, 1.2f, 0.8f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.interpolator = BounceInterpolator()
        animatorSet.duration = 300
        animatorSet.start()
    }

    /**
     * Dot index equals adapter position because initImageDotsView adds one dot per data item in
     * order; showDotsContainer must hold a child at both pos and lastDotPosition for the casts.
     */
    private fun changeCurrentDot(pos: Int) {
        (showDotsContainer?.getChildAt(pos) as ImageView).apply {
            setImageResource(R.drawable.selected_dot)
            animateDot(this)
        }
        if (lastDotPosition != -1) {
            (showDotsContainer?.getChildAt(lastDotPosition) as ImageView).setImageResource(R.drawable.unselected_dot)
        }
        lastDotPosition = pos
    }

    /**
     * Builds the HTML handed to Utils.initPrintJob; the title is reduced to plain text inside an
     * h1, while helper.getText() is appended unchanged as HTML.
     */
    private fun getDataForPrint(): String {
        val parsedTitle = HtmlCompat.fromHtml(
            helper.getTitle(),
            HtmlCompat.FROM_HTML_MODE_COMPACT
        ).replace("\\r\\n|\\r|\\n".toRegex(), " ")
        val sb = StringBuilder()
        sb.append("<html><body><h1>$parsedTitle</h1><br />")
        sb.append("<div style='font-size: 1.1em'>")
        sb.append(helper.getText())
        sb.append("</div>")
        sb.append("</body></html>")
        return sb.toString()
    }

    /**
     * Each dot is a 15.px square with 8.px margins on both sides; only the first dot starts
     * selected.
     */
    private fun getDotImageView(isFirst: Boolean): ImageView {
        return ImageView(context).apply {
            if (isFirst)
                setImageResource(R.drawable.selected_dot)
            else
                setImageResource(R.drawable.unselected_dot)

            layoutParams = LinearLayout.LayoutParams(15.px, 15.px).apply {
                leftMargin = 8.px
                rightMargin = 8.px
            }
        }
    }

    /**
     * The listener keeps its own lastPosition, which starts at 0 like lastDotPosition, so
     * changeCurrentDot runs once per page change and not on every scroll frame. If the layout
     * manager is not a LinearLayoutManager, position stays null and nothing changes.
     */
    internal fun initDotsChange(snapHelper: PagerSnapHelper) {
        val manager = showViewPager?.layoutManager as? LinearLayoutManager
        var lastPosition = 0
        showViewPager?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Highlight the dot of the page the snap helper settled on
                val position = snapHelper.findSnapView(manager)?.let { manager?.getPosition(it) }
                if (position != null && position != lastPosition) {
                    changeCurrentDot(position)
                    lastPosition = position
                }
            }
        })
    }

    /**
     * One dot per strip item, with only index 0 selected.
     */
    internal fun initImageDotsView(size: Int) {
        for (i in 0 until size) {
            val isSelected = i == 0
            showDotsContainer?.addView(getDotImageView(isSelected))
        }
    }

    /**
     * Installs a fresh adapter and a horizontal layout on each call; fixed size is declared
     * because item changes do not resize the strip itself.
     */
    internal fun initTopRecycler() {
        val adapter = TopRecyclerAdapter()
        showViewPager?.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            setHasFixedSize(true)
        }
    }

    /**
     * Runs on the main thread in a new MainScope and returns its Job. The strip is hidden when
     * there are neither images nor coordinates. Otherwise the images are loaded on the IO
     * dispatcher, using -1 when the helper has no UID.
     */
    override fun initTopRecyclerData(
        withImages: Boolean,
        coordinates: Coordinates?
    ): Job {
        return MainScope().launch(Dispatchers.Main) {
            if (!withImages && coordinates == null) {
                showImagesContainer?.hide()
                return@launch
            }
            initTopRecycler()
            val list = withContext(Dispatchers.IO) {
                AppClass.imageHelper.getImagesByUID(helper.getUID() ?: -1L)
            }
            (showViewPager?.adapter as? TopRecyclerAdapter).apply {
                val data = mutableListOf<Any>()
                if (list.isNotEmpty()) {
                    val imagesList = list.map { Image(it.path, it.isSaved, it.uri) }
                    data.addAll(imagesList)
                    // Finds the clicked image's index in list by the first matching path, or -1
                    // when none matches. The dialog gets the whole list and that start index. For
                    // example, with paths a, b, c, clicking b opens at 1 even when a location card
                    // shifts b to position 2 in data.
                    val listener: (ImageModel) -> Unit = { image ->
                        var clickedImageIndex = -1
                        for (imgIndex in 0 until list.count()) {
                            if (list[imgIndex].path == image.path) {
                                clickedImageIndex = imgIndex
                                break
                            }
                        }
                        val imagesDialog = ImageViewDialog.getInstance(clickedImageIndex, list)
                        imagesDialog.show(childFragmentManager, null)
                    }
                    this?.setOnImageClicked(listener)
                }
                // Both lat and lon are required for the card; a missing address becomes an empty
                // string.
                if (coordinates?.lat != null && coordinates.lon != null) {
                    log(coordinates.toString())
                    // The location card is shown before the images
                    data.add(0, Location(coordinates.lat, coordinates.lon, coordinates.address ?: ""))
                    val listener: (Location) -> Unit = { location ->
                        val locationDialog =
                            LocationDialog.getInstance(
                                location.lat!!,
                                location.lon!!,
                                location.address ?: "", true
                            )
                        locationDialog.show(childFragmentManager, null)
                    }
                    this?.setOnLocationClicked(listener)
                }
                this?.swapData(data)
                // A new PagerSnapHelper is attached on every call, and RecyclerView rejects a snap
                // helper while another OnFlingListener is set, so the old one is cleared first.
                // Clearing the scroll listeners also drops dot listeners left by earlier calls.
                showViewPager?.onFlingListener = null
                showViewPager?.clearOnScrollListeners()
                val snapHelper = PagerSnapHelper()
                snapHelper.attachToRecyclerView(showViewPager)
                showDotsContainer?.removeAllViews()
                lastDotPosition = 0
                // Dots appear only for two or more items; e.g. a location plus two images gives
                // three dots, with the location at index 0.
                if (data.size > 1) {
                    initImageDotsView(data.size)
                    initDotsChange(snapHelper)
                }
            }
        }
    }

    /**
     * Animates the background to color, then sets the text colour that StylingHelper derives from
     * it.
     */
    override fun initNoteColor(color: Int) {
        showNoteMainContainer?.apply {
            animateBackgroundChange(this@apply, color) {
                note_text?.setTextColor(
                    StylingHelper.getTextColorByRowColor(
                        color,
                        requireContext()
                    )
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.show_menu, menu)
        // The print item is hidden below KitKat, the API level that introduced Android's printing
        // framework.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            menu.findItem(R.id.action_print)?.isVisible = false
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)
        helper = ShowNoteHelper(this)
        return inflater.inflate(
            R.layout.show_note_fragment,
            container,
            false
        )
    }

    override fun onDestroy() {
        helper.unlink()
        super.onDestroy()
    }

    /**
     * Every handled item still falls through to super, and its result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> activity?.onBackPressed()
            R.id.action_edit -> helper.editNote(activity as AppCompatActivity?)
            R.id.action_share -> {
                helper.shareNote(
                    requireActivity() as AppCompatActivity,
                    note_text?.text.toString()
                )
            }
            R.id.action_export_txt -> writeToTxtFile()
            R.id.action_print -> Utils.initPrintJob(getDataForPrint(), requireContext())
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * When permission is missing it is requested, and onRequestPermissionsResult calls back here
     * on a grant so the dialog then opens; on a denial nothing happens.
     */
    private fun writeToTxtFile() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            helper.showTxtDialog(context)
        } else {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), WRITE_EXT_PERM)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            WRITE_EXT_PERM -> if ((grantResults.isNotEmpty()
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            ) {
                writeToTxtFile()
            }
        }
    }

    /**
     * Switches the action bar from a custom view to the plain title before the helper resumes.
     */
    override fun onResume() {
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowCustomEnabled(false)
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowTitleEnabled(true)
        helper.onResume()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed; null notes are
        // skipped.
        noteViewModel.noteData.observe(viewLifecycleOwner, Observer {
            if (it != null)
                helper.initNote(it)
        })
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setActionBarData(title: String) {
        (activity as AppCompatActivity?)?.supportActionBar?.title = title
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    /**
     * Fades the text in from alpha 0 to 1 over 600 ms while the HTML content and the text size
     * from SharedHelper are applied.
     */
    override fun setNoteText(text: String) {
        ObjectAnimator.ofFloat(note_text, View.ALPHA, 0f, 1f)
            .setDuration(600)
            .start()
        note_text?.fromHtml(text)
        note_text?.textSize = SharedHelper.getTextSize(context)
    }

}
