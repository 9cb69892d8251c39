/*
 * Edits a new rich-text note and saves it when the user leaves with back. The presenter is built
 * with this fragment as its view, and `onViewCreated` hands control to `presenter.initView`. The
 * `init*`, `tint*` and `setEmoji` methods are this fragment's side of `CreateTextNoteView`. User
 * input from dialogs, the title field and the menu goes to presenter setters. On back press
 * `obtainText` pulls the editor's content as HTML into the presenter, which builds the note for
 * `SaveHelper.saveNoteAsync`.
 */
package zennetro.securenotepad.plainnote.create

import android.graphics.Color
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
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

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
import zennetro.securenotepad.showedit.ShowEditActivity
import zennetro.securenotepad.utils.animateBackgroundChange
import zennetro.securenotepad.utils.setDoneIcon
import zennetro.securenotepad.utils.showExitDialog

import io.github.mthli.knife.KnifeText

import kotlinx.android.synthetic.main.edit_note_fragment.*

class CreateTextNoteFragment : Fragment(), CreateTextNoteView {

    // The presenter is created once per fragment instance, so the title, text, emoji, images,
    // coordinates, notify time and colour read and written below all go through the same object.
    private val presenter = CreateTextNotePresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the framework never calls `onCreateOptionsMenu` or `onOptionsItemSelected`
        // for this fragment.
        setHasOptionsMenu(true)

        // The title settings are handed over in `onCreate`, before the view exists, so they are
        // already set when `initView` runs later from `onViewCreated`.
        presenter.initTitleData(SharedHelper.isDisableTitleEnabled(activity), SharedHelper.isDateAsTitleEnabled(activity))

        // Leaving with back press stores a non-blank note in the background
        (activity as? ShowEditActivity)?.setOnBackPressedCallback {
            // The editor content must be copied into the presenter first, otherwise the blank
            // check and `generateNote` would work on stale or empty text.
            obtainText()
            if (presenter.isNoteNotBlank()) {
                SaveHelper.saveNoteAsync(presenter.generateNote(), presenter.getImages())
            }
        }
        activity?.setDoneIcon()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_create, menu)

        // The colour item's icon has its colour filter cleared so it is drawn with its own
        // colours.
        val color = menu.findItem(R.id.action_color)
        val icon = color.icon
        icon.colorFilter = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // `attachToRoot` is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.edit_note_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `initView` is called here rather than in `onCreate` because the synthetic view
        // properties (`knife`, `emoji`, `image` and so on) resolve only once the view exists.
        presenter.initView()
    }

    override fun initActionBar() {
        (activity as? ShowEditActivity)?.initActionBar(true, null) { string ->
            presenter.setTitle(string)
        }
    }

    override fun initColor(color: Int) {
        editMainNoteContainer?.run {
            // The text colour is computed from the same row colour inside the callback given to
            // `animateBackgroundChange`, so text and background change together.
            animateBackgroundChange(color) {
                knife?.run {
                    setTextColor(StylingHelper.getTextColorByRowColor(color, requireContext()))
                }
            }
        }
    }

    override fun initCounter() {
        // When the counter setting is off, no listener is attached and the whole counter row is
        // hidden.
        if (SharedHelper.isWordsCounterEnabled(context)) {
            knife?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The symbol count is the raw character length, spaces and newlines included,
                    // so "hi there" shows 8; a null sequence shows 0.
                    editNoteSymbols?.text = (s?.length ?: 0).toString()
                    editNoteWords?.text = NotesHelper.countWords(s?.toString())
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        } else {
            editNoteCounter?.visibility = View.GONE
        }
    }

    override fun initEmojiButton() {
        emoji?.setOnClickListener {
            EmojiHelper.showEmojiDialog(it.context) { emoji ->
                presenter.setEmoji(emoji)
            }
        }
    }

    override fun initImageButton() {
        image?.setOnClickListener {
            // The dialog starts with the presenter's current images, and its result replaces them
            // through `setImages`.
            EditImagesDialog().run {
                addImages(presenter.getImages())
                setOnResult { images ->
                    presenter.setImages(images)
                }
                show(childFragmentManager, null)
            }
        }
    }

    override fun initLocationButton() {
        location?.setOnClickListener {
            val savedCoords = presenter.getCoordinates()
            val lat = savedCoords?.lat
            val lon = savedCoords?.lon

            // An existing location is shown only when both latitude and longitude are present. A
            // saved value with `lat` set but `lon` null opens the picker instead. A missing
            // address is shown as an empty string.
            if (lat != null && lon != null) {
                LocationDialog.getInstance(lat, lon, savedCoords?.address ?: "")
                        .apply {
                            // Deleting in the dialog clears the coordinates by setting them to
                            // null.
                            setOnLocationDeleteListener { presenter.setCoordinates(null) }
                        }.show(childFragmentManager, null)
            } else {
                PickLocationDialog().apply {
                    setOnResult {
                        presenter.setCoordinates(it)
                    }
                }.show(childFragmentManager, null)
            }
        }
    }

    override fun initNoteTextSize() {
        knife?.textSize = SharedHelper.getTextSize(context).toFloat()
    }

    override fun initNotifyButton() {
        notify?.setOnClickListener {
            NotificationDialog().apply {
                // The dialog is pre-filled only when a notify time is already set. It is shown on
                // the activity's fragment manager, unlike the other dialogs, which use
                // `childFragmentManager`.
                presenter.getNotifyTime()?.let {
                    initWithTime(it)
                }
                attachDoneFunction {
                    presenter.setNotifyTime(it)
                }
            }.show(requireActivity().supportFragmentManager, null)
        }
    }

    override fun initRichText() {
    }

    override fun initRichTextButtons() {
        // If the fragment has no view yet, or no longer has one, no buttons are bound.
        val view = view ?: return

        view.findViewById<ImageButton>(R.id.bold).setOnClickListener {
            // Each toggle checks whether the current selection already has the format and applies
            // the opposite, so a second press removes it. Bold on plain text makes it bold, and
            // bold on bold text clears it.
            view.findViewById<KnifeText>(R.id.knife).bold(!view.findViewById<KnifeText>(R.id.knife).contains(KnifeText.FORMAT_BOLD))
        }
        view.findViewById<ImageButton>(R.id.italic).setOnClickListener {
            view.findViewById<KnifeText>(R.id.knife).italic(!view.findViewById<KnifeText>(R.id.knife).contains(KnifeText.FORMAT_ITALIC))
        }
        view.findViewById<ImageButton>(R.id.underline).setOnClickListener {
            view.findViewById<KnifeText>(R.id.knife).underline(!view.findViewById<KnifeText>(R.id.knife).contains(KnifeText.FORMAT_UNDERLINED))
        }
        view.findViewById<ImageButton>(R.id.strikethrough).setOnClickListener {
            view.findViewById<KnifeText>(R.id.knife).strikethrough(!view.findViewById<KnifeText>(R.id.knife).contains(KnifeText.FORMAT_STRIKETHROUGH))
        }
        view.findViewById<ImageButton>(R.id.quote).setOnClickListener {
            view.findViewById<KnifeText>(R.id.knife).quote(!view.findViewById<KnifeText>(R.id.knife).contains(KnifeText.FORMAT_QUOTE))
        }
        view.findViewById<ImageButton>(R.id.undo).setOnClickListener {
            view.findViewById<KnifeText>(R.id.knife).undo()
        }
        view.findViewById<ImageButton>(R.id.redo).setOnClickListener {
            view.findViewById<KnifeText>(R.id.knife).redo()
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's home button is routed to the activity's back handling.
            android.R.id.home -> activity?.onBackPressed()
            R.id.action_color -> {
                // The picker opens with the presenter's current colour, and the chosen colour goes
                // back through `setMenuColor`.
                ShowEditActivity.showColorPickDialog(item, activity as AppCompatActivity, presenter.getMenuColor()) { resColor ->
                    presenter.setMenuColor(resColor)
                }
            }
            R.id.action_delete -> {
                // After the confirmation dialog the activity finishes; this branch never passes
                // the note to `SaveHelper`.
                activity?.showExitDialog {
                    activity?.finish()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun saveNote() {
        knife?.clearComposingText()
        knife?.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        knife?.isSingleLine = false

        knife?.toHtml()?.let { text ->
            presenter.setText(text)
        }

        SaveHelper.saveNote(presenter.generateNote(), presenter.getImages()) {
            activity?.finish()
        }
    }

    override fun setEmoji(type: Int) {
        emoji?.setImageResource(EmojiHelper.getEmojiByInt(type))
    }

    override fun tintImage(isSet: Boolean) {
        // A red filter marks that images are attached; clearing the filter restores the plain
        // icon. `tintCoord` and `tintNotify` follow the same pattern.
        if (isSet) {
            image?.setColorFilter(Color.RED)
        } else {
            image?.colorFilter = null
        }
    }

    override fun tintCoord(isSet: Boolean) {
        if (isSet) {
            location?.setColorFilter(Color.RED)
        } else {
            location?.colorFilter = null
        }
    }

    override fun tintNotify(isSet: Boolean) {
        if (isSet) {
            notify?.setColorFilter(Color.RED)
        } else {
            notify?.colorFilter = null
        }
    }

    private fun obtainText() {
        // Pending input-method composing text is cleared before `toHtml` serialises the spans. If
        // the view is gone, `knife` is null and the presenter receives null text.
        knife?.clearComposingText()
        presenter.setText(knife?.toHtml())
    }
}
