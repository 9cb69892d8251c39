/*
 * Hosts the rich-text editor for one note and acts as the view for EditTextNotePresenter. When the
 * view is created, the fragment observes the activity-wide NoteViewModel and hands each non-null
 * note to the presenter. The presenter then fills the screen through the EditTextView callbacks:
 * editor text, counter, colour, emoji and the red tints. Toolbar buttons and dialogs send user
 * changes back through the presenter's setters. The editor text reaches the presenter only when
 * obtainText or saveNote copies it as HTML, so one of them must run before generateNote.
 */
package zennetro.securenotepad.plainnote.edit

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateInterpolator

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Fade

import zennetro.securenotepad.R
import zennetro.securenotepad.helpers.EmojiHelper
import zennetro.securenotepad.helpers.NotesHelper
import zennetro.securenotepad.helpers.SaveHelper
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.modules.LocationDialog
import zennetro.securenotepad.modules.PickLocationDialog
import zennetro.securenotepad.modules.images.editdialog.EditImagesDialog
import zennetro.securenotepad.notification.NotificationDialog
import zennetro.securenotepad.notification.NotifyHelper
import zennetro.securenotepad.showedit.NoteViewModel
import zennetro.securenotepad.showedit.ShowEditActivity
import zennetro.securenotepad.utils.animateBackgroundChange
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.utils.setDoneIcon
import zennetro.securenotepad.utils.showExitDialog

import io.github.mthli.knife.KnifeText

import kotlinx.android.synthetic.main.edit_note_fragment.view.*

import kotlin.math.sqrt

class EditTextNoteFragment : Fragment(), EditTextView {
    /**
     * Scoped to the activity rather than the fragment, so this fragment shares the note data the
     * hosting activity loads; lazy delays requireActivity until first use, after attachment.
     */
    private val noteViewModel: NoteViewModel by lazy {
        ViewModelProvider(requireActivity()).get(NoteViewModel::class.java)
    }

    private var colorItem: MenuItem? = null
    /**
     * Built at construction with this fragment as its view; presenter callbacks go through view?,
     * so any that arrive before or after the view exists change no widgets.
     */
    val presenter = EditTextNotePresenter(this)

    companion object {
        // Argument key for the note id stored by getInstance; only the key string matters, not the
        // constant's name.
        private const val ARGS_EDIT_NOTE_ID = "ARGS_EDIT_STORY_ID"

        // Creates the fragment with the id in its arguments and fade-in and fade-out transitions.
        fun getInstance(noteId: Int): EditTextNoteFragment {
            val args = Bundle()
            args.putInt(ARGS_EDIT_NOTE_ID, noteId)
            val fragment = EditTextNoteFragment()
            fragment.arguments = args
            fragment.enterTransition = Fade(Fade.MODE_IN)
            fragment.exitTransition = Fade(Fade.MODE_OUT)
            return fragment
        }
    }

    private fun getNoteId(): Int {
        // The !! throws if the fragment has no arguments bundle; if the bundle lacks the key,
        // getInt returns 0.
        return arguments?.getInt(ARGS_EDIT_NOTE_ID)!!
    }

    /**
     * Copies the editor content into the presenter as HTML, clearing the IME composing region
     * first. If the view is already gone, the presenter receives null.
     */
    private fun obtainText() {
        val text = view?.knife?.let {
            it.clearComposingText()
            it.toHtml()
        }
        presenter.setText(text)
    }

    /**
     * Like obtainText, but also turns off suggestions and single-line mode before the HTML export.
     * It then saves the note and images and finishes the activity from the save callback.
     */
    private fun saveNote() {
        val text = view?.knife?.let {
            it.clearComposingText()
            it.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
            it.setSingleLine(false)
            it.toHtml()
        }
        presenter.setText(text)
        SaveHelper.updateNote(presenter.generateNote(), presenter.getImages()) { activity?.finish() }
    }

    // Reveals the view in a circle growing from its top-right corner once it is laid out
    private fun startCircularAnimation(rootLayout: View) {
        rootLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // Removing the listener at once means the reveal runs on the first layout pass
                // only.
                rootLayout.removeOnLayoutChangeListener(this)

                // The radius is the view's diagonal, so the circle growing from a corner covers
                // the whole view; for 1080x1920 it is sqrt(1166400 + 3686400) ≈ 2203.
                val endRadius =
                    sqrt(rootLayout.width * rootLayout.width + rootLayout.height * rootLayout.height.toDouble()).toFloat()
                val centerX = rootLayout.width
                val centerY = 0

                val anim = ViewAnimationUtils.createCircularReveal(rootLayout, centerX, centerY, 0f, endRadius)
                anim.duration = 400
                anim.interpolator = AccelerateInterpolator()
                anim.start()
            }
        })
    }

    /**
     * Title edits made in the toolbar go straight to presenter.setTitle.
     */
    override fun initActionBar(title: String) {
        (activity as? ShowEditActivity)?.initActionBar(
            setAsClose = false,
            title = title,
            toolbarFunction = presenter::setTitle)
    }

    /**
     * When counting is enabled, the symbol and word counts are set from the text currently in the
     * editor and then refreshed on every change. When it is disabled, the counter is hidden and no
     * watcher is added.
     */
    override fun initCounter() {
        if (SharedHelper.isWordsCounterEnabled(context)) {
            val text = view?.knife?.text?.toString()
            if (text != null) {
                view?.editNoteSymbols?.text = text.length.toString()
                view?.editNoteWords?.text = NotesHelper.countWords(text)
            }
            view?.knife?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) { /* not used */
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /* not used */
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    view?.editNoteSymbols?.text = s?.length?.toString() ?: 0.toString()
                    // The elvis falls back to "0" when countWords returns null, for example for
                    // null input.
                    view?.editNoteWords?.text = NotesHelper.countWords(s?.toString()) ?: 0.toString()
                }
            })
        } else {
            view?.editNoteCounter?.visibility = View.GONE
        }
    }

    /**
     * Loads the HTML and puts the cursor at the end. The length is taken from the rendered text,
     * not the HTML, because setSelection needs an index into the displayed characters.
     */
    override fun initEditText(text: String) {
        view?.knife?.fromHtml(text)
        val textLength: Int = view?.knife?.text?.toString()?.length ?: 0
        view?.knife?.setSelection(textLength)
        view?.knife?.textSize = SharedHelper.getTextSize(context)
    }

    override fun initEmoji() {
        view?.emoji?.setOnClickListener {
            EmojiHelper.showEmojiDialog(it.context, presenter::setEmoji)
        }
    }

    override fun initImages() {
        view?.image?.setOnClickListener {
            val imageDialog = EditImagesDialog.getInstance()
            imageDialog.addImages(presenter.getImages())
            imageDialog.setOnResult { images ->
                presenter.setImages(images)
            }
            imageDialog.show(childFragmentManager, null)
        }
    }

    /**
     * A stored lat and lon together open the viewer, which can delete the location by setting it
     * to null. If either value is missing, the picker opens instead and its result becomes the new
     * location.
     */
    override fun initLocation() {
        view?.location?.setOnClickListener {
            val locationModel = presenter.getLocation()
            val lat = locationModel?.lat
            val lon = locationModel?.lon
            if (lat != null && lon != null) {
                val locationDialog = LocationDialog.getInstance(lat, lon, locationModel?.address ?: "")
                locationDialog.setOnLocationDeleteListener {
                    presenter.setLocation(null)
                }
                locationDialog.show(childFragmentManager, null)
            } else {
                val pickLocationDialog = PickLocationDialog()
                pickLocationDialog.setOnResult {
                    presenter.setLocation(it)
                }
                pickLocationDialog.show(childFragmentManager, null)
            }
        }
    }

    override fun initNoteColor(color: Int) {
        view?.editMainNoteContainer?.let {
            it.animateBackgroundChange(color) {
                // The text colour is derived from the background colour passed in, so it changes
                // together with the container's background.
                view?.knife?.setTextColor(StylingHelper.getTextColorByRowColor(color, requireContext()))
            }
        }
    }

    /**
     * The dialog is prefilled with any existing reminder time. Clearing the time stores null and
     * deletes the alarm for this note, which needs a non-null id because of the !!. The dialog is
     * shown in the activity's fragment manager, not the child one.
     */
    override fun initNotify() {
        view?.notify?.setOnClickListener {
            val notificationDialog = NotificationDialog()
            if (presenter.getNotifyTime() != null) {
                notificationDialog.initWithTime(presenter.getNotifyTime()!!)
            }
            notificationDialog.attachDoneFunction {
                presenter.setNotifyTime(it)

                if (it == null) {
                    NotifyHelper.deleteAlarm(presenter.getId()!!, presenter.getTitle())
                }
            }
            notificationDialog.show(requireActivity().supportFragmentManager, null)
        }
    }

    /**
     * Each style button toggles: it removes the format if the editor already contains it,
     * otherwise it applies it.
     */
    override fun initRichButtons() {
        view?.apply {
            bold.setOnClickListener {
                knife.bold(!knife.contains(KnifeText.FORMAT_BOLD))
            }

            italic.setOnClickListener {
                knife.italic(!knife.contains(KnifeText.FORMAT_ITALIC))
            }

            underline.setOnClickListener {
                knife.underline(!knife.contains(KnifeText.FORMAT_UNDERLINED))
            }

            strikethrough.setOnClickListener {
                knife.strikethrough(!knife.contains(KnifeText.FORMAT_STRIKETHROUGH))
            }

            quote.setOnClickListener {
                knife.quote(!knife.contains(KnifeText.FORMAT_QUOTE))
            }

            undo.setOnClickListener {
                knife.undo()
            }

            redo.setOnClickListener {
                knife.redo()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Title settings must reach the presenter before it is initialised with a note, which
        // happens later in onViewCreated.
        presenter.initTitleData(
            SharedHelper.isDisableTitleEnabled(activity),
            SharedHelper.isDateAsTitleEnabled(activity)
        )

        (activity as? ShowEditActivity)?.setOnBackPressedCallback {
            // The editor text is copied into the presenter before the change check, so edits since
            // the last sync are compared. A changed note is saved, but this callback does not
            // finish the activity.
            log("isNoteChanged: ${presenter.isNoteChanged()}")
            obtainText()
            if (presenter.isNoteChanged()) {
                SaveHelper.updateNote(presenter.generateNote(), presenter.getImages())
            }
        }
        activity?.let { it.setDoneIcon() }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.edit_menu, menu)
        // Kept so the colour picker and setMenuItemColor can tint this icon later.
        colorItem = menu.findItem(R.id.action_color)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.edit_note_fragment, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                activity?.onBackPressed()
            }
            // Finishing the activity is passed as the callback of the confirmation dialog.
            R.id.action_delete -> {
                activity?.let {
                    it.showExitDialog { activity?.finish() }
                }
            }
            R.id.action_color -> {
                ShowEditActivity.showColorPickDialog(
                    colorItem,
                    activity as? AppCompatActivity,
                    presenter.getColor(),
                    presenter::setMenuColor
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. Each new
        // non-null note re-runs presenter.init, which refills the screen.
        noteViewModel.noteData.observe(viewLifecycleOwner, Observer { noteModel ->
            noteModel?.let { presenter.init(it) }
        })
    }

    override fun setEmoji(type: Int) {
        view?.emoji?.setImageResource(EmojiHelper.getEmojiByInt(type))
    }

    override fun setMenuItemColor(color: String) {
        // Color.parseColor throws on a string it cannot parse; MULTIPLY blends the colour into the
        // existing icon.
        colorItem?.icon?.setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY)
    }

    /**
     * A red tint marks the images button when the presenter reports images; false removes the
     * filter. tintLocation and tintNotify work the same way for their buttons.
     */
    override fun tintImages(isSet: Boolean) {
        if (isSet) {
            view?.image?.setColorFilter(Color.RED)
        } else {
            view?.image?.colorFilter = null
        }
    }

    override fun tintLocation(isSet: Boolean) {
        if (isSet) {
            view?.location?.setColorFilter(Color.RED)
        } else {
            view?.location?.colorFilter = null
        }
    }

    override fun tintNotify(isSet: Boolean) {
        if (isSet) {
            view?.notify?.setColorFilter(Color.RED)
        } else {
            view?.notify?.colorFilter = null
        }
    }
}
