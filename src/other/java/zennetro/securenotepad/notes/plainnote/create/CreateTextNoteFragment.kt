/*
 * Runs the editor screen for a new rich-text note, implementing CreateTextNoteView so a
 * CreateTextNotePresenter can drive it. onViewCreated hands control to presenter.initView, and the
 * init, tint and setEmoji overrides wire up and recolour the toolbar buttons found in the inflated
 * layout. The presenter holds the note state: title, text, images, voice file, coordinates, emoji,
 * notify time and colour. Dialogs, menu actions and activity results write into that state, and
 * the KnifeText editor's content is copied into it as HTML only on demand. Every view lookup goes
 * through view?, so calls made before the view exists or after it is destroyed do nothing.
 */
package zennetro.securenotepad.notes.plainnote.create

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.content.Intent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import zennetro.securenotepad.R
import zennetro.securenotepad.helpers.EmojiHelper
import zennetro.securenotepad.helpers.NotesHelper
import zennetro.securenotepad.helpers.SaveHelper
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.modules.ColorInjector
import zennetro.securenotepad.modules.colorpick.ColorPickDialog
import zennetro.securenotepad.modules.voice.VoicePlayActivity
import zennetro.securenotepad.modules.voice.VoiceRecordActivity
import zennetro.securenotepad.showedit.ShowEditActivity
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.utils.setDoneIcon
import zennetro.securenotepad.utils.showExitDialog

import io.github.mthli.knife.KnifeText

import java.io.File

import zennetro.securenotepad.modules.images.editdialog.EditImagesDialog
import zennetro.securenotepad.modules.LocationDialog
import zennetro.securenotepad.modules.PickLocationDialog
import zennetro.securenotepad.notification.NotificationDialog

class CreateTextNoteFragment: Fragment(), CreateTextNoteView {

    /**
     * Built while the fragment object is constructed, before any view exists, with this fragment
     * as its view.
     */
    val presenter = CreateTextNotePresenter(this)
    /**
     * Request code for the microphone permission, matched in onRequestPermissionsResult to resume
     * the voice button click.
     */
    private val reqPermRecordAudio = 173

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true)

        // Title settings are read from shared preferences before the view is inflated, so the
        // presenter knows them by the time initView runs.
        presenter.initTitleData(
            SharedHelper.isDisableTitleEnabled(activity),
            SharedHelper.isDateAsTitleEnabled(activity)
        )

        (activity as? ShowEditActivity)?.setOnBackPressedCallback {
            // The presenter does not track the editor text live, so it is pulled as HTML first; a
            // blank note is then dropped without saving. The callback is registered only when the
            // host is a ShowEditActivity.
            obtainText()
            if(presenter.isNoteNotBlank())
                SaveHelper.saveNoteAsync(presenter.generateNote(), presenter.images, presenter.voice)
        }

        activity?.let { setDoneIcon(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.edit_note_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after inflation because the CreateTextNoteView methods look up views by id and
        // would find nothing earlier.
        presenter.initView()
    }

    /**
     * presenter::setTitle is passed as the callback, so title edits made in the action bar land in
     * the presenter.
     */
    override fun initActionBar(){
        (activity as? ShowEditActivity)?.initActionBar(true, null, presenter::setTitle)
    }

    override fun initImageButton() {
        view?.findViewById<ImageButton>(R.id.image)?.setOnClickListener {
            // The dialog starts from the current images, and its result replaces the presenter's
            // whole list.
            EditImagesDialog().also {
                it.addImages(presenter.images)
                it.setOnResult {
                    presenter.images = it
                }
                it.show(childFragmentManager, null)
            }
        }
    }

    override fun initLocationButton() {
        view?.findViewById<ImageButton>(R.id.location)?.setOnClickListener {
            val coordinates = presenter.coordinates
            // An existing location is shown only when both lat and lon are set, with the address
            // falling back to an empty string. Otherwise the picker opens and its result goes
            // straight to presenter.setCoordinates.
            if(coordinates?.lat != null && coordinates.lon != null) {
                LocationDialog.getInstance(
                    coordinates.lat!!,
                    coordinates.lon!!,
                    coordinates.address ?: ""
                ).also {
                    // Deleting the shown location clears it by passing null.
                    it.setOnLocationDeleteListener { presenter.setCoordinates(null) }
                    it.show(childFragmentManager, null)
                }
            }else{
                PickLocationDialog().also {
                    it.setOnResult(presenter::setCoordinates)
                    it.show(childFragmentManager, null)
                }
            }
        }
    }

    override fun initVoiceButton() {
        view?.findViewById<ImageButton>(R.id.voice)?.setOnClickListener {
            log("voice clicked")
            // An attached recording opens playback of its file path. Without one, recording starts
            // only if RECORD_AUDIO is granted; otherwise the permission is requested and the
            // result handler replays this click.
            if(presenter.voice != null){
                VoicePlayActivity.launch(this, presenter.voice!!.path)
            }else{
                if(ContextCompat.checkSelfPermission(
                        it.context,
                        Manifest.permission.RECORD_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED) {
                    VoiceRecordActivity.launch(this)
                }else {
                    log("requesting voice perm")
                    requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), reqPermRecordAudio)
                }
            }
        }
    }

    override fun initEmojiButton() {
        view?.findViewById<ImageButton>(R.id.emoji)?.setOnClickListener {
            // The chosen emoji type goes to the presenter; setEmoji below swaps the button icon.
            EmojiHelper.showEmojiDialog(it.context){ type -> presenter.setEmoji(type)}
        }
    }

    override fun setEmoji(type: Int) {
        view?.findViewById<ImageButton>(R.id.emoji)?.setImageResource(EmojiHelper.getEmojiByInt(type))
    }

    override fun initNotifyButton() {
        view?.findViewById<ImageButton>(R.id.notify)?.setOnClickListener {
            val dialog = NotificationDialog()

            // A previously chosen time is preloaded only when set, and the done callback stores
            // the new one. The dialog is shown on the activity's fragment manager, not
            // childFragmentManager.
            if(presenter.notifyTime != null)
                dialog.initWithTime(presenter.notifyTime)

            dialog.attachDoneFunction {
                presenter.notifyTime = it
            }

            val manager = requireActivity().supportFragmentManager
            dialog.show(manager, null)

        }
    }

    /**
     * Empty; the rich-text editor needs no setup here.
     */
    override fun initRichText() { }

    override fun initRichTextButtons() {
        // Each style button toggles its format: it checks whether the selection already has the
        // style and applies the opposite. For example, pressing bold on bold text calls
        // bold(false) and removes it.
        view?.let { view ->
            view.findViewById<ImageButton>(R.id.bold).setOnClickListener{
                view.findViewById<KnifeText>(R.id.knife)
                    .bold(!view.findViewById<KnifeText>(R.id.knife).contains(KnifeText.FORMAT_BOLD))
            }

            view.findViewById<ImageButton>(R.id.italic).setOnClickListener{
                view.findViewById<KnifeText>(R.id.knife)
                    .italic(!view.findViewById<KnifeText>(R.id.knife).contains(KnifeText.FORMAT_ITALIC))
            }

            view.findViewById<ImageButton>(R.id.underline).setOnClickListener{
                view.findViewById<KnifeText>(R.id.knife)
                    .underline(!view.findViewById<KnifeText>(R.id.knife).contains(KnifeText.FORMAT_UNDERLINED))
            }

            view.findViewById<ImageButton>(R.id.strikethrough).setOnClickListener{
                view.findViewById<KnifeText>(R.id.knife)
                    .strikethrough(!view.findViewById<KnifeText>(R.id.knife).contains(KnifeText.FORMAT_STRIKETHROUGH))
            }

            view.findViewById<ImageButton>(R.id.quote).setOnClickListener{
                view.findViewById<KnifeText>(R.id.knife)
                    .quote(!view.findViewById<KnifeText>(R.id.knife).contains(KnifeText.FORMAT_QUOTE))
            }

            // Undo and redo use KnifeText's own edit history.
            view.findViewById<ImageButton>(R.id.undo).setOnClickListener{
                view.findViewById<KnifeText>(R.id.knife).undo()
            }

            view.findViewById<ImageButton>(R.id.redo).setOnClickListener{
                view.findViewById<KnifeText>(R.id.knife).redo()
            }
        }
    }

    /**
     * The four tint methods share one rule: a red filter marks an attached item, and clearing the
     * filter restores the plain icon.
     */
    override fun tintCoord(isSet: Boolean) {
        if(isSet){
            view?.findViewById<ImageButton>(R.id.location)?.setColorFilter(Color.RED)
        }else{
            view?.findViewById<ImageButton>(R.id.location)?.colorFilter = null
        }
    }

    override fun tintImage(isSet: Boolean) {
        if(isSet){
            view?.findViewById<ImageButton>(R.id.image)?.setColorFilter(Color.RED)
        }else{
            view?.findViewById<ImageButton>(R.id.image)?.colorFilter = null
        }
    }

    override fun tintNotify(isSet: Boolean) {
        if(isSet){
            view?.findViewById<ImageButton>(R.id.notify)?.setColorFilter(Color.RED)
        }else{
            view?.findViewById<ImageButton>(R.id.notify)?.colorFilter = null
        }
    }

    override fun tintVoice(isSet: Boolean) {
        if(isSet){
            view?.findViewById<ImageButton>(R.id.voice)?.setColorFilter(Color.RED)
        }else{
            view?.findViewById<ImageButton>(R.id.voice)?.colorFilter = null
        }
    }

    override fun initNoteTextSize() {
        // Text size comes from the user setting, not the layout.
        view?.findViewById<KnifeText>(R.id.knife)?.setTextSize(SharedHelper.getTextSize(context))
    }

    override fun initColor(color: Int) {
        // The container background is animated to the note colour, and only after that does the
        // text colour change to one StylingHelper derives from the same colour.
        val colorInjector = ColorInjector(color, requireActivity())

        colorInjector.injectAnimated(view?.findViewById<RelativeLayout>(R.id.editMainNoteContainer)){
            view?.findViewById<KnifeText>(R.id.knife)?.setTextColor(
                StylingHelper.getTextColorByRowColor(
                    color,
                    requireContext()
                )
            )
        }
    }

    override fun initCounter() {
        // When the counter is enabled, every edit refreshes both counts. The symbol count is the
        // raw length, so "hi there" shows 8, and a null sequence shows 0. The word count comes
        // from NotesHelper. When disabled, the whole counter row is removed from layout.
        if(SharedHelper.isWordsCounterEnabled(context)) {
            view?.findViewById<KnifeText>(R.id.knife)?.addTextChangedListener(object :
                TextWatcher {

                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    view?.findViewById<TextView>(R.id.editNoteSymbols)?.let {
                        it.text = (s?.length?.toString() ?: "0")
                    }

                    view?.findViewById<TextView>(R.id.editNoteWords)?.let {
                        it.text = NotesHelper.countWords(s?.toString())
                    }
                }
            })
        }else{
            view?.findViewById<LinearLayout>(R.id.editNoteCounter)?.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_create, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            // Home goes through the activity's back handling, the same path as the system back
            // key.
            android.R.id.home -> {
                activity?.onBackPressed()
            }
            R.id.action_color -> {
                // The picked colour is reported to presenter.setMenuColor.
                ColorPickDialog(
                    requireContext(), presenter::setMenuColor
                ).show()
            }
            R.id.action_delete -> {
                activity?.let {
                    // Confirming closes the activity with finish(), which does not pass through
                    // the back callback that saves the note.
                    showExitDialog(it) { activity?.finish() }
                }
            }
        }

        // Handled items do not return true; the base class result is returned for every item.
        return super.onOptionsItemSelected(item)
    }

    private fun saveNote(){

        // Any in-progress input method composition is cleared, and the input type and multi-line
        // mode are reset, before the HTML is read.
        view?.findViewById<KnifeText>(R.id.knife)?.clearComposingText()
        view?.findViewById<KnifeText>(R.id.knife)?.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        view?.findViewById<KnifeText>(R.id.knife)?.setSingleLine(false)

        // The spans are exported as HTML; with no view, the presenter's text is left as it was.
        view?.findViewById<KnifeText>(R.id.knife)?.toHtml()?.let {
            presenter.setText(it)
        }

        // Once saving completes, the callback closes the activity.
        SaveHelper.saveNote(
            presenter.generateNote(),
            presenter.images
        ){
            activity?.finish()
        }
    }

    private fun obtainText(){
        view?.findViewById<KnifeText>(R.id.knife)?.clearComposingText()
        // Unlike saveNote, this passes null to the presenter when the view is gone.
        presenter.setText(view?.findViewById<KnifeText>(R.id.knife)?.toHtml())
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when(requestCode){
            reqPermRecordAudio -> {
                // Only a granted first result re-clicks the voice button, which now passes the
                // permission check and launches recording. A denial or an empty result, as when
                // the request is interrupted, does nothing.
                if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    view?.findViewById<ImageButton>(R.id.voice)?.performClick()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 888 returns a recorded voice file, 999 removes the attached voice
        when(requestCode){
            888 -> {
                if(resultCode == RESULT_OK){
                    // The recorded file path arrives in the "RESULT_FILE" extra; a cancelled
                    // result or a missing extra leaves the current voice untouched.
                    data?.getStringExtra("RESULT_FILE")?.let {
                        presenter.voice = File(it)
                    }
                }
            }
            999 -> {
                // The attached voice is removed only on RESULT_OK, so backing out of playback
                // keeps it.
                if(resultCode == RESULT_OK) {
                     presenter.voice = null
                }
            }
        }
    }
}
