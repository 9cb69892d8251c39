/*
 * Hosts the fragments that show or edit a note, a drawing or a list, and picks the fragment from
 * the type and id extras that launch writes into the intent. One NoteViewModel, scoped to this
 * activity and built with the id from the intent, holds the loaded note. Fragments call
 * initActionBar to set either a fixed title or an editable title field, and call the open* methods
 * to swap in an editor. Pausing or stopping sets DBHelper.isLockedText. Back presses go through an
 * ad first whenever onBackPressedCallback is set.
 */
package zennetro.securenotepad.showedit

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.helpers.AdRepository
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.modules.ColorInjector
import zennetro.securenotepad.notes.draw.edit.EditDrawFragment
import zennetro.securenotepad.notes.draw.show.ShowDrawFragment
import zennetro.securenotepad.notes.list.edit.ListEditFragment
import zennetro.securenotepad.notes.plainnote.edit.EditTextNoteFragment
import zennetro.securenotepad.notes.plainnote.show.ShowNoteFragment
import zennetro.securenotepad.utils.DBHelper
import zennetro.securenotepad.utils.Utils

class ShowEditActivity : AppCompatActivity() {

    /**
     * Tags given to the fragment transactions below.
     */
    private val fragmentList = "fragmentList"
    private val fragmentListEdit = "fragmentListEdit"
    private val fragmentNote = "fragmentNote"
    private val fragmentNoteEdit = "fragmentNoteEdit"
    private val fragmentDraw = "fragmentDraw"
    private val fragmentDrawView = "fragmentDrawView"

    private var adRepository: AdRepository? = null
    /**
     * Each assignment, including null, creates a new AdRepository and starts a request.
     * onBackPressed only uses that repository when the callback is non-null.
     */
    var onBackPressedCallback: (() -> Unit)? = null
        set(value) {
            field = value
            adRepository = AdRepository(this)
            adRepository?.request()
        }

    private var viewModel: NoteViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView so that inflated views
        // pick it up.
        setTheme(StylingHelper.getEditTheme(this))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_edit)
        Utils.secureWindow(this)
        // -1 means no existing note: a missing or null extra reads back as -1, and it selects the
        // editor instead of the viewer.
        val noteId = intent.getIntExtra(ARG_NOTE_ID, -1)
        val noteType = intent.getIntExtra(ARG_TYPE, 0)
        val color = intent.getStringExtra(ARG_NOTE_COLOR)
        // The provider is keyed on this activity's store, so after a configuration change the
        // existing NoteViewModel is returned and the factory is not used again.
        viewModel = ViewModelProvider(this.viewModelStore, NoteVMFactory(noteId))
                .get(NoteViewModel::class.java)

        if (color != null) ColorInjector(Color.parseColor(color), this).injectWithoutAnimation()

        // After recreation the FragmentManager restores the current fragment itself, so adding one
        // here again would place a second fragment in the container.
        if (savedInstanceState == null) {
            // For example, TYPE_NOTE with id -1 opens EditTextNoteFragment, while id 12 opens
            // ShowNoteFragment. TYPE_LIST always opens ListEditFragment, and any other type adds
            // no fragment.
            if (noteType == Utils.TYPE_NOTE) {
                if (noteId == -1) replaceFragment(EditTextNoteFragment.getInstance(), fragmentNoteEdit)
                else replaceFragment(ShowNoteFragment.getInstance(), fragmentNote)
            } else if (noteType == Utils.TYPE_DRAW) {
                if (noteId == -1) replaceFragment(EditDrawFragment.getInstance(), fragmentDraw)
                else replaceFragment(ShowDrawFragment.getInstance(), fragmentDrawView)
            } else if (noteType == Utils.TYPE_LIST) {
                replaceFragment(ListEditFragment.getInstance(), fragmentList)
            }
        }
    }

    /**
     * With titles disabled, only a fixed "create" or "edit" label is shown. Otherwise an editable
     * field shows noteTitle and reports every change through onTitleAction.
     */
    fun initActionBar(isNew: Boolean, noteTitle: String?,
                      onTitleAction: ((title: String) -> Unit)? = null) {
        if (SharedHelper.isDisableTitleEnabled(this)) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            if (isNew) supportActionBar?.title = getString(R.string.create_note)
            else supportActionBar?.title = getString(R.string.edit)
        } else {
            supportActionBar?.let {
                it.customView = makeTitleEditText(this).apply {
                    setText(noteTitle ?: "")
                    addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {}
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        // Fires on every edit and passes the whole current title, not just the
                        // changed part.
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            onTitleAction?.invoke(s.toString())
                        }
                    })
                }
            }
            // setDisplayOptions replaces all existing flags, so DISPLAY_SHOW_CUSTOM is needed for
            // the custom view to appear, and home-as-up is turned on again afterwards.
            supportActionBar?.setDisplayOptions(
                    ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_SHOW_HOME)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun replaceFragment(fragment: Fragment, fragName: String) {
        // Pops the "edit_note" back-stack entry, if any, together with everything above it. The
        // replace below is not added to the back stack.
        supportFragmentManager.popBackStack("edit_note",
                FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.showEditContainer, fragment, fragName).commit()
    }

    /**
     * Set in both onPause and onStop; onPause always comes first, so the flag is already set when
     * the activity stops.
     */
    override fun onStop() { DBHelper.isLockedText = true; super.onStop() }

    override fun onPause() { DBHelper.isLockedText = true; super.onPause() }


    /**
     * With a callback, the callback and the normal back handling run only inside the ad's
     * completion block. Without one, a backup change check is launched before leaving.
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
     * The four animations cover enter, exit, pop-enter and pop-exit. No back-stack entry is added,
     * so Back leaves the activity instead of returning to the viewer.
     */
    fun openEditFragment() {
        val fragT = supportFragmentManager.beginTransaction()
        fragT.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        fragT.replace(R.id.showEditContainer, EditTextNoteFragment.getInstance(), fragmentNoteEdit)
        fragT.commit()
    }

    fun openEditDrawFragment() {
        val fragT = supportFragmentManager.beginTransaction()
        fragT.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        // Uses the same tag as the text editor, so a lookup by fragmentNoteEdit finds whichever
        // editor is currently shown.
        fragT.replace(R.id.showEditContainer, EditDrawFragment.getInstance(), fragmentNoteEdit)
        fragT.commit()
    }

    fun openListEditFragment() {
        // Replaces the container without a tag, unlike the other editors.
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.showEditContainer, ListEditFragment.getInstance()).commit()
    }

    companion object {
        private const val ARG_NOTE_ID = "SHOW_NOTE_ID"
        private const val ARG_NOTE_COLOR = "NOTE_COLOR"
        private const val ARG_TYPE = "TYPE"

        /**
         * Builds a single-line title field with a Done IME action and padding in pixels. The fixed
         * id actionBarEditText lets other code find the field in the action bar.
         */
        fun makeTitleEditText(ctx: Context): EditText {
            return EditText(ctx).apply {
                layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                setPadding(20, 15, 20, 15)
                setHint(R.string.title)
                setHintTextColor(Color.LTGRAY)
                setBackgroundResource(R.drawable.rounded_corners)
                maxLines = 1
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                isSingleLine = true
                imeOptions = EditorInfo.IME_ACTION_DONE
                id = R.id.actionBarEditText
            }
        }

        /**
         * Starts the activity with a slide-in animation for the new screen and a scale-down
         * animation for the caller; the extras written here are read in onCreate.
         */
        fun launch(context: Context, type: Int, noteId: Int? = null, color: String? = null) {
            Intent(context, ShowEditActivity::class.java).apply {
                putExtra(ARG_TYPE, type)
                putExtra(ARG_NOTE_ID, noteId)
                putExtra(ARG_NOTE_COLOR, color)
            }.apply {
                context.startActivity(this, ActivityOptionsCompat.makeCustomAnimation
                (context, R.anim.slide_in, R.anim.scale_down).toBundle())
            }
        }
    }
}
