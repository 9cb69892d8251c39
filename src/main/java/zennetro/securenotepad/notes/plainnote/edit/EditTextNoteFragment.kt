/*
 * Hosts the editor for a plain rich-text note. The `knife` editor holds the body, a bottom bar of
 * buttons sets the attachments and settings, and a horizontal list shows images, voice and
 * location. The presenter gets this fragment as its `EditTextView` and keeps all note state; the
 * overridden `init*`, `tint*`, `feed*` and `setEmoji` methods are that view side. Note data comes
 * from a serialized `NoteDataCache` in the saved state or, when there is none, from the
 * activity-scoped `NoteViewModel`. Saving pulls the editor's HTML into the presenter and writes
 * through `SaveHelper` only when the presenter reports a change. It is triggered by the host's
 * back callback and by each process `ON_PAUSE` event.
 */
package zennetro.securenotepad.notes.plainnote.edit

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.categories.dialogs.ChooseTagDialog
import zennetro.securenotepad.colorinjectors.model.ColoredActivity
import zennetro.securenotepad.colorinjectors.injectors.NoteColorInjector
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialogBuilder
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.fragment.ColoredFragment
import zennetro.securenotepad.colors.note_color.ShowNoteColorDialog
import zennetro.securenotepad.colors.text_color.ShowTextColorSheet
import zennetro.securenotepad.databinding.EditNoteFragmentBinding
import zennetro.securenotepad.helpers.EmojiHelper
import zennetro.securenotepad.helpers.NotesHelper
import zennetro.securenotepad.helpers.SaveHelper
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.modules.LocationDialog
import zennetro.securenotepad.modules.PickLocationDialog
import zennetro.securenotepad.modules.images.PickImageHelper
import zennetro.securenotepad.modules.voice.VoiceRecordHelper
import zennetro.securenotepad.notes.ShowEditActivity
import zennetro.securenotepad.notes.plainnote.show.TopRecyclerAdapter
import zennetro.securenotepad.notes.plainnote.show.TopRecyclerModels
import zennetro.securenotepad.notes.viewmodel.NoteData
import zennetro.securenotepad.notes.viewmodel.NoteDataCache
import zennetro.securenotepad.notes.viewmodel.NoteViewModel
import zennetro.securenotepad.notification.NotificationDialog
import zennetro.securenotepad.notification.NotifyHelper
import zennetro.securenotepad.password.note_password.ShowDeleteNotePasswordDialog
import zennetro.securenotepad.password.note_password.ShowSetNotePasswordDialog
import zennetro.securenotepad.room.CategoryModel
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.room.ImageModelCache
import zennetro.securenotepad.utils.fadeIn
import zennetro.securenotepad.utils.hide
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.utils.scaleInBouncing
import zennetro.securenotepad.utils.setDoneIcon
import zennetro.securenotepad.utils.show
import zennetro.securenotepad.utils.showExitDialog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class EditTextNoteFragment : ColoredFragment(), EditTextView {

    companion object {
        /**
         * Builds the fragment with fade transitions for entering and leaving.
         */
        fun getInstance(): EditTextNoteFragment {
            return EditTextNoteFragment().apply {
                enterTransition = Fade(Fade.IN)
                exitTransition =  Fade(Fade.OUT)
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; most view access goes through
     * `binding?.` so a callback that fires after the view is gone does nothing.
     */
    private var binding: EditNoteFragmentBinding? = null
    /**
     * Created with the fragment and kept across view recreation, so the note state lives here
     * rather than in the views.
     */
    private val presenter = EditTextNotePresenter(this)
    /**
     * Scoped to the activity, so it is shared with the host and any other fragment of that
     * activity; the first access needs an attached activity.
     */
    private val noteViewModel: NoteViewModel by lazy {
        ViewModelProvider(requireActivity()).get(NoteViewModel::class.java)
    }
    private val topAdapter: TopRecyclerAdapter = TopRecyclerAdapter(this)
    private val imagePickHelper = PickImageHelper(this)
    private val voicePickHelper = VoiceRecordHelper(this)
    /**
     * Launched from initNotify on API 33+; if the permission is granted the schedule dialog opens,
     * and a denial does nothing.
     */
    private val notificationsRequest = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        if (it) showNotificationScheduleDialog()
    }
    /**
     * GetContent hands back null when the picker is cancelled, so only a real uri is wrapped in an
     * ImageModel and passed to the presenter.
     */
    private val imagePickRequest = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        uri?.let {
            presenter.setImage(ImageModel("", uri = it))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are not invoked.
        setHasOptionsMenu(true)
        // The two title settings are read from shared preferences before any note data is given to
        // the presenter.
        presenter.initTitleData(
            SharedHelper.isDisableTitleEnabled(activity),
            SharedHelper.isDateAsTitleEnabled(activity)
        )
        (activity as? ShowEditActivity)?.onBackPressedCallback = { saveNote() }
        activity?.let { it.setDoneIcon() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EditNoteFragmentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        binding!!.let { b ->
            viewLifecycleOwner.lifecycleScope.launch {
                AppClass.processFlow.collectLatest {
                    if (it == Lifecycle.Event.ON_PAUSE) {
                        saveNote {
                            presenter.setId(it.toInt())
                            // The picked images and the recording are now stored under the note's
                            // uid: the next save must not copy them again.
                            presenter.setImages(AppClass.imageHelper.getImagesByUID(presenter.uid))
                            presenter.getVoice()?.let { presenter.setVoice(AppClass.voiceHelper.getFileForNote(presenter.uid)) }
                        }
                    }
                }
            }
            // Gives the bottom bar a first colour from the activity scheme; initNoteColor
            // recolours it later.
            b.editInclude.plainNoteBottomItemsContainer.setBackgroundColor(
                (requireActivity() as ColoredActivity).colorScheme.statusBarColor
            )
            // Same key that onSaveInstanceState writes; any other or missing value gives null
            // here.
            val restoredCache: NoteDataCache? =
                savedInstanceState?.getSerializable("note_data_key") as? NoteDataCache
            // Restored state takes precedence, so unsaved edits survive recreation. Otherwise the
            // ViewModel's LiveData is observed, and presenter.init runs again on every emission
            // while the view exists.
            restoredCache?.let {
                presenter.initFromState(
                    NoteData.fromCache(it)
                )
            } ?: (noteViewModel.fullNoteData.observe(viewLifecycleOwner) {
                presenter.init(it)
            })
        }
    }

    /**
     * Title edits made in the action bar are written straight back to presenter.title.
     */
    override fun initActionBar(title: String, isNew: Boolean) {
        (activity as? ShowEditActivity)?.initActionBar(isNew, title, { presenter.title = it })
    }

    override fun initNoteColor(color: String?, isInitial: Boolean) {
        // whenResumed suspends until the view lifecycle is at least RESUMED, and the launch is
        // dropped if the view is destroyed first.
        viewLifecycleOwner.lifecycle.coroutineScope.launch {
            whenResumed {
                // Applies the note colour to the editor text, the bottom bar and this fragment's
                // own colours, in that order.
                NoteColorInjector(color, requireActivity())
                    .inject(isInitial) {
                        binding?.knife?.setTextColor(it)
                    }
                    .injectBarColor(binding?.editInclude?.plainNoteBottomItemsContainer)
                    .setColorsToFragment(this@EditTextNoteFragment)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.edit_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Goes through the activity's back handling, the same path as the system back button.
            android.R.id.home -> {
                activity?.onBackPressed()
            }
            R.id.action_color -> {
                ShowNoteColorDialog(
                    requireColorActivity(),
                    colorScheme, presenter.color,
                    presenter::setMenuColor
                )
            }
            // This branch only finishes after the exit dialog confirms; it calls no saveNote
            // itself.
            R.id.action_delete -> {
                showExitDialog {
                    activity?.finish()
                }
            }
        }
        // Every branch falls through to super, whose result is returned.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each formatting button acts on the editor's current selection.
     */
    override fun initRichButtons() {
        binding?.let { b ->
            b.editInclude.bold.setOnClickListener { b.knife.bold() }
            b.editInclude.italic.setOnClickListener { b.knife.italic() }
            b.editInclude.underline.setOnClickListener { b.knife.underline() }
            b.editInclude.strikethrough.setOnClickListener { b.knife.strikethrough() }
            b.editInclude.quote.setOnClickListener { b.knife.quote() }
            b.editInclude.superscript.setOnClickListener { b.knife.superscript() }
            b.editInclude.subscript.setOnClickListener { b.knife.subscript() }
            b.editInclude.color.setOnClickListener {
                // The colour sheet opens only when changeTextColor returns false, and the picked
                // colour is then spanned onto the text; the background button below follows the
                // same rule.
                if (!b.knife.changeTextColor()) {
                    ShowTextColorSheet(requireColorActivity(), colorScheme) {
                        b.knife.spanTextColor(it)
                    }
                }
            }
            b.editInclude.backgroundColor.setOnClickListener {
                if (!b.knife.changeBackgroundColor()) {
                    ShowTextColorSheet(requireColorActivity(), colorScheme) {
                        b.knife.spanBackgroundColor(it)
                    }
                }
            }
            b.editInclude.undo.setOnClickListener { b.knife.undo() }
            b.editInclude.redo.setOnClickListener { b.knife.redo() }
        }
    }

    override fun initNotify() {
        binding?.editInclude?.notify?.setOnClickListener {
            // POST_NOTIFICATIONS is a runtime permission only from API 33. On API 30 the check
            // reports it as not granted, but the SDK test sends the tap straight to the dialog.
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ) {
                notificationsRequest.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                showNotificationScheduleDialog()
            }
        }
    }

    /**
     * Pre-fills the dialog with any existing time. Choosing null clears the time and also cancels
     * a scheduled alarm, but only for a note that already has an id.
     */
    private fun showNotificationScheduleDialog() {
        NotificationDialog(
            requireContext(), colorScheme
        ).apply {
            presenter.getNotifyTime()?.let {
                initWithTime(it)
            }
            attachDoneFunction { time ->
                presenter.setNotifyTime(time)
                if (time == null) {
                    presenter.getId()?.let { id ->
                        NotifyHelper.deleteAlarm(requireContext(), id)
                    }
                }
            }
        }.show()
    }

    override fun initTagButton() {
        // The dialog opens with the current tag, and the chosen one is handed to the presenter.
        binding?.editInclude?.noteTag?.setOnClickListener {
            ChooseTagDialog(requireColorActivity(), presenter.getTag()).show {
                presenter.setTag(it)
            }
        }
    }

    override fun initEditText(text: String?) {
        binding?.let {
            // A null body becomes an empty editor rather than a failure.
            it.knife.fromHtml(text ?: "")
            // The cursor goes to the end of the displayed text, not the HTML: "<b>Hi</b>" shows
            // "Hi", so the selection is 2.
            it.knife.setSelection(it.knife.text?.toString()?.length ?: 0)
            it.knife.setTextSize(SharedHelper.getTextSize(context))
            it.knife.fadeIn(300L)
        }
    }

    override fun initCounter() {
        // When enabled, the counts are filled once from the current text, and then the watcher
        // refreshes them on every change; when disabled, the counter row is hidden and no watcher
        // is added.
        if (SharedHelper.isWordsCounterEnabled(context)) {
            binding?.knife?.text?.toString()?.let {
                binding?.let { b ->
                    b.editNoteSymbols.text = it.length.toString()
                    b.editNoteWords.text = NotesHelper.countWords(it)
                }
            }
            binding?.knife?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    binding?.let {
                        it.editNoteSymbols.text = (s?.length ?: 0).toString()
                        // Shows "0" when countWords returns null, for example for empty text.
                        it.editNoteWords.text = NotesHelper.countWords(s?.toString()) ?: "0"
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        } else {
            binding?.editNoteCounter?.visibility = View.GONE
        }
    }

    override fun initTopAdapter() {
        // Horizontal list with a LinearSnapHelper, so a fling settles with one item centred.
        binding?.editNoteRecycler?.let { rv ->
            rv.adapter = topAdapter
            rv.layoutManager = LinearLayoutManager(
                requireContext(), RecyclerView.HORIZONTAL, false
            )
            LinearSnapHelper().attachToRecyclerView(rv)
        }
        // The single dialog entry is labelled "delete permanently" for a saved image and "remove"
        // otherwise; both call presenter.deleteImage.
        topAdapter.onImageClicked = { item ->
            ColoredDialogBuilder(requireContext(), colorScheme)
                .apply {
                    setItems(arrayOf(getString(if (item.isSaved) R.string.delete_permamently else R.string.remove
                    ))) {
                        presenter.deleteImage(item.toImage())
                    }
                }
                .create()
                .show()
        }
        // Shows the attached location; deleting it in the dialog clears presenter.location.
        topAdapter.onLocationClicked = {
            LocationDialog.getInstance(it.lat!!, it.lon!!, it.address ?: "", colorScheme)
                .apply {
                    onLocationDeleteListener = {
                        presenter.location = null
                    }
                }.show(childFragmentManager, null)
        }
        // A null voice item is ignored.
        topAdapter.onVoiceClicked = {
            it?.let { t ->
                voicePickHelper.openRecordedVoice(t)
            }
        }
    }

    override fun initTag(tag: Int) {
        // The category is looked up by id inside a coroutine. An id of 0, or no matching category,
        // hides the tag label; otherwise it shows the category title.
        MainScope().launch {
            val category: CategoryModel? = AppClass.db.categoriesDao().getCategoryById(tag)
            category?.let {
                if (it.id != null && it.id == 0) {
                    binding?.editNoteTag?.hide()
                } else {
                    binding?.editNoteTag?.show()
                    binding?.editNoteTag?.text = it.title
                }
            } ?: binding?.editNoteTag?.hide()
        }
    }

    override fun feedTopRecycler(list: List<TopRecyclerModels>) {
        log(list)
        // Visibility is changed only when it differs, so an update that keeps the state does not
        // re-run show or hide.
        binding?.editNoteRecycler?.let { rv ->
            if (list.isNotEmpty()) {
                if (rv.visibility != View.VISIBLE) rv.show()
            } else {
                if (rv.visibility != View.GONE) rv.hide()
            }
        }
        // swapData returns the position to reveal, and the list scrolls only when that item is not
        // already first visible. The page then returns to the top.
        val position = topAdapter.swapData(list)
        binding?.editNoteRecycler?.let { rv ->
            val lm = rv.layoutManager as? LinearLayoutManager
            if (lm?.findFirstVisibleItemPosition() != position) {
                rv.smoothScrollToPosition(position)
            }
        }
        binding?.editScrollView?.smoothScrollTo(0, 0)
    }

    override fun initLocation() {
        binding?.editInclude?.location?.setOnClickListener {
            // With both coordinates set, the existing location is shown with a delete option;
            // otherwise the picker opens and its result becomes presenter.location.
            presenter.location.let { location ->
                if (location?.lat != null && location.lon != null) {
                    LocationDialog.getInstance(
                        location.lat!!, location.lon!!,
                        location.address ?: "", colorScheme
                    ).apply {
                        onLocationDeleteListener = {
                            presenter.location = null
                        }
                    }.show(childFragmentManager, null)
                } else {
                    PickLocationDialog.getInstance(colorScheme).apply {
                        onResult = { presenter.location = it }
                    }.show(childFragmentManager, null)
                }
            }
        }
    }

    override fun initPassword() {
        // The button toggles the password: it offers removal when one is set and setting one when
        // none is.
        binding?.editInclude?.notePassword?.setOnClickListener {
            if (presenter.getPassword() != null) {
                ShowDeleteNotePasswordDialog(requireContext(), colorScheme) {
                    presenter.setPassword(null)
                }
            } else {
                ShowSetNotePasswordDialog(requireColorActivity(), colorScheme) {
                    presenter.setPassword(it)
                }
            }
        }
    }

    override fun tintPassword(isSet: Boolean) {
        // Red means the password is set, and clearing the filter restores the default look; the
        // other tint methods follow this pattern.
        if (isSet) binding?.editInclude?.notePassword?.setColorFilter(Color.RED)
        else binding?.editInclude?.notePassword?.colorFilter = null
    }

    override fun initImages() {
        binding?.editInclude?.image?.setOnClickListener {
            // The picker is limited to image MIME types, and the result arrives in
            // imagePickRequest.
            imagePickRequest.launch("image/*")
        }
    }

    override fun initEmoji() {
        binding?.editInclude?.emoji?.setOnClickListener {
            EmojiHelper.showEmojiDialog(
                requireActivity() as ColoredActivity, colorScheme,
                presenter::setEmoji
            )
        }
    }

    override fun initVoice() {
        binding?.editInclude?.voice?.setOnClickListener {
            // An existing recording is opened for playback; otherwise recording starts, and
            // onVoiceFile stores the new file in the presenter.
            presenter.getVoice()?.let {
                voicePickHelper.openRecordedVoice(presenter.getVoice().toString())
            } ?: voicePickHelper.startVoiceRecord()
        }
        voicePickHelper.onVoiceFile = {
            presenter.setVoice(it)
        }
    }

    override fun setEmoji(type: Int) {
        binding?.editInclude?.emoji?.let { btn ->
            btn.scaleInBouncing {
                binding?.editInclude?.emoji?.setImageResource(EmojiHelper.getEmojiByInt(type))
            }
        }
    }

    override fun tintImages(isSet: Boolean) {
        if (isSet) binding?.editInclude?.image?.setColorFilter(Color.RED)
        else binding?.editInclude?.image?.colorFilter = null
    }

    override fun tintLocation(isSet: Boolean) {
        if (isSet) binding?.editInclude?.location?.setColorFilter(Color.RED)
        else binding?.editInclude?.location?.colorFilter = null
    }

    override fun tintNotify(isSet: Boolean) {
        if (isSet) binding?.editInclude?.notify?.setColorFilter(Color.RED)
        else binding?.editInclude?.notify?.colorFilter = null
    }

    override fun tintVoice(isSet: Boolean) {
        if (isSet) binding?.editInclude?.voice?.setColorFilter(Color.RED)
        else binding?.editInclude?.voice?.colorFilter = null
    }

    private fun obtainText() {
        // Drops the keyboard's composing spans so the HTML below holds only the committed text and
        // formatting.
        binding?.knife?.clearComposingText()
        presenter.setText(binding?.knife?.toHtml())
    }

    /**
     * Every result goes to both helpers, so each must ignore request codes that are not its own.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        imagePickHelper.onPermissionResult(requestCode, grantResults)
        voicePickHelper.onPermissionResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        imagePickHelper.onActivityResult(requestCode, resultCode, data)
        voicePickHelper.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The text is pulled first so the cache holds the latest edits, and the images are turned into
     * their cache form so the bundle entry can be serialized.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        obtainText()
        val noteModel = presenter.generateNote()
        val imagesList = presenter.getImages().map { ImageModelCache.fromImageModel(it) }
        val noteDataCache = NoteDataCache(noteModel, imagesList, presenter.getVoice())
        outState.putSerializable("note_data_key", noteDataCache)
    }

    /**
     * Nothing is written when the presenter reports no change, and then onSaved never runs. The
     * application context keeps the save independent of this fragment's context.
     */
    private fun saveNote(onSaved: ((Long) -> Unit)? = null) {
        log("calling SAVE NOTE")
        obtainText()
        if (presenter.isNoteChanged()) {
            SaveHelper.updateNote(
                requireContext().applicationContext,
                presenter.generateNote(),
                presenter.getImages(),
                presenter.getVoice(),
                onSaved
            )
        }
    }
}
