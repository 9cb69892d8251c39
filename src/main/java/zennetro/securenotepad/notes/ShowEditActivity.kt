/*
 * Hosts one note in a single container, choosing at creation which show or edit fragment to load
 * from the intent's note type and id. The companion builds the launching intent and the title
 * field. Fragments call back into the activity to set up the action bar, switch from showing to
 * editing, and register a back-press action. Setting that action starts an ad request, and a later
 * back press waits for the ad before running the action and closing. Pausing or stopping sets the
 * shared DBHelper lock flag.
 */
package zennetro.securenotepad.notes

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.colorinjectors.injectors.NoteColorInjector
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.activity.ColoredActivityImpl
import zennetro.securenotepad.databinding.ActivityShowEditBinding
import zennetro.securenotepad.helpers.AdRepository
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.main.ShowRemoveAdsDialog
import zennetro.securenotepad.notes.draw.edit.EditDrawFragment
import zennetro.securenotepad.notes.draw.show.ShowDrawFragment
import zennetro.securenotepad.notes.list.edit.ListEditFragment
import zennetro.securenotepad.notes.plainnote.edit.EditTextNoteFragment
import zennetro.securenotepad.notes.plainnote.show.ShowNoteFragment
import zennetro.securenotepad.notes.viewmodel.NoteVMFactory
import zennetro.securenotepad.notes.viewmodel.NoteViewModel
import zennetro.securenotepad.utils.DBHelper
import zennetro.securenotepad.utils.Utils
import zennetro.securenotepad.utils.hide
import java.io.Serializable

class ShowEditActivity : ColoredActivityImpl() {
    /**
     * Tags given to the hosted fragment so it can be found in the fragment manager.
     */
    private val fragmentList = "fragmentList"
    private val fragmentListEdit = "fragmentListEdit"
    private val fragmentNote = "fragmentNote"
    private val fragmentNoteEdit = "fragmentNoteEdit"
    private val fragmentDraw = "fragmentDraw"
    private val fragmentDrawView = "fragmentDrawView"

    lateinit var b: ActivityShowEditBinding
    private var adRepository: AdRepository? = null

    private var viewModel: NoteViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        b = ActivityShowEditBinding.inflate(layoutInflater)
        setContentView(b.root)
        Utils.secureWindow(this)

        // -1 means a new note, so the view model factory gets null instead of an id.
        val noteId = intent.getIntExtra(ARG_NOTE_ID, -1)
        val type = intent.getIntExtra(ARG_TYPE, 0)
        val color = intent.getStringExtra(ARG_NOTE_COLOR)

        // The note colour is applied before any fragment is attached, and only when the caller
        // passed one.
        if (color != null) {
            NoteColorInjector(color, this).injectWithoutAnimation()
        }

        // ViewModelProvider returns the instance kept in viewModelStore, so a recreated activity
        // gets the same view model and loaded note back.
        if (viewModel == null) {
            viewModel = ViewModelProvider(
                viewModelStore,
                NoteVMFactory(if (noteId == -1) null else noteId)
            )[NoteViewModel::class.java]
        }

        // After recreation the fragment manager restores the previous fragment itself, so adding
        // one here again would stack a duplicate. A type other than the three handled leaves the
        // container empty.
        if (savedInstanceState == null) {
            if (type == Utils.TYPE_NOTE) {
                if (noteId == -1) {
                    replaceFragment(EditTextNoteFragment.getInstance(), fragmentNoteEdit)
                } else {
                    replaceFragment(ShowNoteFragment.getInstance(), fragmentNote)
                }
            } else if (type == Utils.TYPE_DRAW) {
                if (noteId == -1) {
                    replaceFragment(EditDrawFragment.getInstance(), fragmentDraw)
                } else {
                    replaceFragment(ShowDrawFragment.getInstance(), fragmentDrawView)
                }
            } else if (type == Utils.TYPE_LIST) {
                // List notes open straight in the editor, whether or not they are new.
                replaceFragment(ListEditFragment.getInstance(), fragmentList)
            }
        }

        // When ads are not disabled, tapping the ad area offers the remove-ads dialog, whose
        // callback hides the area.
        if (SharedHelper.isAdsDisabled(this)) {
            b.adViewContainer.hide()
        } else {
            b.adViewContainer.setOnClickListener {
                ShowRemoveAdsDialog(this) {
                    b.adViewContainer.hide()
                }
            }
        }
    }

    /**
     * When the title setting allows it, the action bar shows an editable title field, and each
     * change passes the full current text to onTitleAction. Otherwise a fixed title is shown:
     * create_note for new notes, edit for existing ones.
     */
    fun initActionBar(
        isNew: Boolean,
        title: String?,
        onTitleAction: ((String) -> Unit)? = null
    ) {
        if (!SharedHelper.isDisableTitleEnabled(this)) {
            if (supportActionBar != null) {
                // The custom view only appears because DISPLAY_SHOW_CUSTOM is set below.
                supportActionBar!!.customView = makeTitleEditText(this).apply {
                    setText(title ?: "")
                    addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            onTitleAction?.invoke(s.toString())
                        }

                        override fun afterTextChanged(s: Editable?) = Unit
                    })
                }
            }
            supportActionBar?.setDisplayOptions(
                ActionBar.DISPLAY_SHOW_HOME or ActionBar.DISPLAY_SHOW_CUSTOM
            )
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        } else {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            if (isNew) {
                supportActionBar?.title = getString(R.string.create_note)
            } else {
                supportActionBar?.title = getString(R.string.edit)
            }
        }
    }

    /**
     * First clears any back-stack entries named "edit_note", including that entry itself. The
     * replacement is not added to the back stack, so Back leaves the activity instead of returning
     * to an earlier fragment.
     */
    private fun replaceFragment(fragment: Fragment, name: String) {
        supportFragmentManager.popBackStack("edit_note", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
            .replace(R.id.showEditContainer, fragment, name)
            .commit()
    }

    override fun onStop() {
        // The flag is set before super runs whenever the activity leaves the foreground. onPause
        // does the same, so it is already set before onStop.
        DBHelper.isLockedText = true
        super.onStop()
    }

    override fun onPause() {
        DBHelper.isLockedText = true
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The rating prompt is checked on every resume, and its completion callback does nothing.
        if (AppClass.playRateHelper.canShow()) {
            AppClass.playRateHelper.show(this) { }
        }
    }

    /**
     * Assigning any value, including null, creates a new AdRepository and starts its request, so
     * the ad can load before the user presses Back.
     */
    var onBackPressedCallback: (() -> Unit)? = null
        set(value) {
            field = value
            adRepository = AdRepository(this)
            adRepository?.request()
        }

    /**
     * With a callback set, closing waits for showInActivity's completion: the callback runs first
     * and the activity closes after it. Without one, a backup change check is started before
     * closing.
     */
    override fun onBackPressed() {
        if (onBackPressedCallback != null) {
            adRepository?.showInActivity {
                onBackPressedCallback?.invoke()
                super.onBackPressed()
            }
        } else {
            AppClass.backupManager.launchCheckChangesCoroutine()
            super.onBackPressed()
        }
    }

    /**
     * The four animations cover enter, exit, pop-enter and pop-exit. The last two only matter for
     * back-stack pops, and this transaction is not added to the back stack.
     */
    fun openEditFragment() {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            .replace(R.id.showEditContainer, EditTextNoteFragment.getInstance(), fragmentNoteEdit)
            .commit()
    }

    fun openEditDrawFragment() {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            .replace(R.id.showEditContainer, EditDrawFragment.getInstance(), fragmentNoteEdit)
            .commit()
    }

    /**
     * Unlike the other two open methods, this replaces the fragment with no tag.
     */
    fun openListEditFragment() {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            .replace(R.id.showEditContainer, ListEditFragment.getInstance())
            .commit()
    }

    companion object {
        private const val ARG_NOTE_ID = "SHOW_NOTE_ID"
        private const val ARG_TYPE = "TYPE"
        private const val ARG_NOTE_COLOR = "NOTE_COLOR"
        const val STATE_NOTE_ID_KEY = "STATE_NOTE_ID"

        /**
         * Starts the activity with a slide-in enter animation and a scale-down exit animation.
         * Leaving id null opens a new note.
         */
        fun launch(
            context: Context,
            type: Int,
            id: Int? = null,
            color: String? = null
        ) {
            context.startActivity(
                getIntent(context, type, id, color),
                ActivityOptionsCompat.makeCustomAnimation(
                    context,
                    R.anim.slide_in,
                    R.anim.scale_down
                ).toBundle()
            )
        }

        fun getIntent(context: Context, type: Int, id: Int? = null, color: String? = null): Intent {
            return Intent(context, ShowEditActivity::class.java).apply {
                putExtra(ARG_TYPE, type)
                putExtra(ARG_NOTE_ID, id as Serializable?)
                putExtra(ARG_NOTE_COLOR, color)
            }
        }

        /**
         * Builds the action-bar title field. It is single-line, capitalises sentences and shows a
         * Done action. It has a fixed id so other code can find it.
         */
        fun makeTitleEditText(context: Context): EditText {
            return EditText(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // These padding values are in pixels, not dp.
                setPadding(20, 15, 20, 15)
                setHint(R.string.title)
                setHintTextColor(Color.LTGRAY) // light gray
                setTextColor(Color.BLACK) // black
                // From API 29 the cursor drawable has a public setter.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    setTextCursorDrawable(R.drawable.black_cursor_drawable)
                } else {
                    // Older platforms have no public API for the cursor drawable
                    try {
                        // Writes the private cursor-resource field through reflection. Any failure
                        // is swallowed, so the default cursor stays.
                        val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                        field.isAccessible = true
                        field[this] = R.drawable.black_cursor_drawable
                    } catch (ignore: java.lang.Exception) { }
                }
                setBackgroundResource(R.drawable.rounded_corners)
                maxLines = 1
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                setSingleLine()
                imeOptions = EditorInfo.IME_ACTION_DONE
                id = R.id.actionBarEditText
            }
        }
    }
}
