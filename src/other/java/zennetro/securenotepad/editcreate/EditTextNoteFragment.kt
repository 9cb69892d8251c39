/*
 * Hosts the editor for creating a new rich-text note or changing an existing one in a KnifeText
 * view. onCreateView reads the arguments and opens the database, and onViewCreated then loads the
 * note or passes null to EditTextNoteHelper, so the two must run in that order. The EditTextView
 * overrides setText, setActionBar and initButtons fill the editor, the title field and the toolbar
 * buttons. On save, the editor's HTML goes through the helper into a NoteModel, which is inserted
 * or updated, and an alarm is scheduled under the note's id.
 */
package zennetro.securenotepad.editcreate

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import zennetro.securenotepad.R
import zennetro.securenotepad.ShowEditActivity
import zennetro.securenotepad.notification.NotificationDialog
import zennetro.securenotepad.notification.NotifyHelpers
import zennetro.securenotepad.notification.NotifyModel
import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.show.ShowNoteFragment

import io.github.mthli.knife.KnifeText

import kotlin.jvm.functions.Function1

class EditTextNoteFragment : Fragment(), EditTextView {

    /**
     * Stays false when no arguments are given, so the fragment then behaves as if editing an
     * existing note without an id.
     */
    private var isNew = false
    /**
     * Set only for existing notes; while it is null, onViewCreated initialises the helper with no
     * note.
     */
    private var noteId: String ? = null
    private lateinit var db: AppDatabase
    val helper = EditTextNoteHelper()
    /**
     * Bundle key under which the editor's HTML survives recreation, written in onSaveInstanceState
     * and read back in onViewCreated.
     */
    private val SAVE_STATE = "SAVE_STATE"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.setHasOptionsMenu(true)
        (activity as? ShowEditActivity)?.setInEditMode(true)
        arguments?.let {
            val editType = it.getBoolean(ARGS_EDIT_TYPE)
            isNew = editType
            if(!isNew) {
                this.noteId = it.getString(ARGS_EDIT_STORY_ID)
            }
        }
        db = AppDatabase.getDatabase(this.requireContext().applicationContext)
        return inflater.inflate(R.layout.edit_note_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (noteId != null) {
            // Room LiveData re-emits when the row changes, so helper.init can run again after
            // every later change to this note while the fragment is alive.
            db.notesDao().getNoteById(noteId!!.toInt()).observe(this, object : Observer<NoteModel?> {
                override fun onChanged(p1: NoteModel?) {
                    helper.init(this@EditTextNoteFragment, p1)
                }
            } )
        } else {
            helper.init(this@EditTextNoteFragment, null)
        }
        // Restores the HTML captured in onSaveInstanceState, so text typed but not yet saved is
        // kept across recreation.
        savedInstanceState?.let {
            it.getString(SAVE_STATE)?.let {
                html ->
                view.findViewById<KnifeText>(R.id.knife)?.fromHtml(html)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.edit_menu, menu)
        // Passes the colour item to the helper so showColorPickDialog and the helper's colour
        // state share it.
        helper.setCurrentColorMenuItem(menu?.findItem(R.id.action_color))
        super.onCreateOptionsMenu(menu, inflater)
    }
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_save -> {
                view?.findViewById<KnifeText>(R.id.knife)?.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                view?.findViewById<KnifeText>(R.id.knife)?.setSingleLine(false)
                val html = view?.findViewById<KnifeText>(R.id.knife)?.toHtml().toString()
                (activity as? ShowEditActivity)?.setInEditMode(false)
                val note = helper.getNote(html)
                if (isNew) {
                    // addNote returns the new row id, which becomes the alarm key; for example,
                    // row 7L gives "7", the same form that noteId and _id produce later.
                    val id = db.notesDao().addNote(note)
                    NotifyHelpers.setAlarm(context, id.toInt().toString(), helper.decryptString(note.title), note.notifyTime)
                    activity?.finish()
                }
                else {
                    db.notesDao().updateNote(note)
                    // An updated note without an _id is scheduled under the key "0".
                    NotifyHelpers.setAlarm(context, note._id?.toString() ?: "0", helper.decryptString(note.title), note.notifyTime)
                    val holderActivity = activity as? ShowEditActivity
                    // -1 is the value of Activity.RESULT_OK, telling the caller that the note
                    // changed.
                    holderActivity?.setResult(-1)
                    // Instead of finishing, the activity swaps back to the read-only view of the
                    // same note.
                    holderActivity?.replaceFragment(ShowNoteFragment.getInstance(helper.noteId?.toString()))
                }
            }
            android.R.id.home -> {
                activity?.onBackPressed()
            }
            R.id.action_color -> {
                helper.showColorPickDialog(item, activity as AppCompatActivity)
            }
        }

        // The super result is returned even for the items handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // When the fragment becomes visible again, the custom title view in the action bar is
        // shown again.
        if(!hidden) {
            (activity as AppCompatActivity?)?.supportActionBar?.apply {
                setDisplayShowCustomEnabled(true)
            }
        }
        super.onHiddenChanged(hidden)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(SAVE_STATE, view?.findViewById<KnifeText>(R.id.knife)?.toHtml())
    }

    override fun initButtons(notifyModel: NotifyModel){
        // A red tint on the notify button marks that a reminder time is already set.
        if(notifyModel.isTimeSet) {
            view?.findViewById<ImageButton>(R.id.notify)?.setColorFilter(0xffff0000.toInt())
        }
        view?.findViewById<ImageButton>(R.id.notify)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dialog = NotificationDialog()
                // The dialog starts at the stored reminder only when the helper reports a set
                // time; otherwise it opens with its own default.
                if (helper.notifyTime?.isTimeSet == true) {
                    dialog.initWithTime(notifyModel.time!!)
                }
                dialog.attachDoneFunction(object : Function1<Long?, Unit> {
                    override fun invoke(l: Long?) {
                        // Any alarm already scheduled under this note's key is cancelled before
                        // the new time is stored; the new alarm is set only when the note is
                        // saved.
                        if(helper.notifyTime?.isTimeSet == true) {
                            NotifyHelpers.deleteAlarm(context, helper.noteId?.toString() ?: "0", "")
                        }
                        helper.setNotifyTime(l)
                        // A null from the dialog means the reminder was cleared, so the red tint
                        // is removed.
                        if (l == null) {
                            this@EditTextNoteFragment.view?.findViewById<ImageButton>(R.id.notify)?.colorFilter = null
                        }
                        else {
                            this@EditTextNoteFragment.view?.findViewById<ImageButton>(R.id.notify)?.setColorFilter(0xffff0000.toInt())
                        }
                    }
                })
                dialog.show(this@EditTextNoteFragment.requireActivity().fragmentManager, null)

            }
        })
        view?.apply {
            findViewById<ImageButton>(R.id.bold).setOnClickListener {
                // contains reports whether the selection already has the format, so passing its
                // negation makes each click toggle that format on or off; the bold, italic,
                // underline, strikethrough, bullet and quote buttons all follow the same pattern.
                view?.findViewById<KnifeText>(R.id.knife)?.bold(!view?.findViewById<KnifeText>(R.id.knife)?.contains(KnifeText.FORMAT_BOLD)!!)
            }
            findViewById<ImageButton>(R.id.italic).setOnClickListener {
                view?.findViewById<KnifeText>(R.id.knife)?.italic(!view?.findViewById<KnifeText>(R.id.knife)?.contains(KnifeText.FORMAT_ITALIC)!!)
            }
            findViewById<ImageButton>(R.id.underline).setOnClickListener {
                view?.findViewById<KnifeText>(R.id.knife)?.underline(!view?.findViewById<KnifeText>(R.id.knife)?.contains(KnifeText.FORMAT_UNDERLINED)!!)
            }
            findViewById<ImageButton>(R.id.strikethrough).setOnClickListener {
                view?.findViewById<KnifeText>(R.id.knife)?.strikethrough(!view?.findViewById<KnifeText>(R.id.knife)?.contains(KnifeText.FORMAT_STRIKETHROUGH)!!)
            }
            findViewById<ImageButton>(R.id.bullet).setOnClickListener {
                view?.findViewById<KnifeText>(R.id.knife)?.bullet(!view?.findViewById<KnifeText>(R.id.knife)?.contains( KnifeText.FORMAT_BULLET)!!)
            }
            findViewById<ImageButton>(R.id.quote).setOnClickListener {
                view?.findViewById<KnifeText>(R.id.knife)?.quote(!view?.findViewById<KnifeText>(R.id.knife)?.contains(KnifeText.FORMAT_QUOTE)!!)
            }

            // Undo and redo use the history that KnifeText keeps itself.
            findViewById<ImageButton>(R.id.undo).setOnClickListener {
                view?.findViewById<KnifeText>(R.id.knife)?.undo()
            }

            findViewById<ImageButton>(R.id.redo).setOnClickListener {
                view?.findViewById<KnifeText>(R.id.knife)?.redo()
            }
        }

    }

    override fun setText(text: String?) {
        // The HTML is parsed into styled spans before the font size is applied.
        view?.findViewById<KnifeText>(R.id.knife)?.fromHtml(text)

        view?.findViewById<KnifeText>(R.id.knife)?.let {
            // The font size comes from the "sec_notes" preferences key "text_size", with 18 used
            // when the key is missing or no context is attached.
            it.textSize = (this.context?.getSharedPreferences("sec_notes", Context.MODE_PRIVATE)?.getInt("text_size", 18)?.toFloat() ?: 18f)
        }
    }

    override fun setActionBar(title: String?) {
        val activity = activity
        if(activity != null) {
            (activity as AppCompatActivity?)?.supportActionBar?.apply {
                activity.run {
                    // The title is edited in an EditText made by the helper and placed in the
                    // action bar as its custom view.
                    this@apply.customView = helper.makeTitleEditText(requireContext(), title)
                }
            }

            (activity as AppCompatActivity?)?.supportActionBar?.apply {
                // Only the custom view and the home area are shown, which hides the default title
                // text.
                setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_SHOW_HOME)
            }

            (activity as AppCompatActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

    }

    companion object {
        private const val ARGS_EDIT_TYPE = "ARGS_EDIT_TYPE"
        private const val ARGS_EDIT_STORY_ID = "ARGS_EDIT_STORY_ID"
        private const val ARGS_TEXT_SIZE = "ARGS_TEXT_SIZE"
        /**
         * Builds the fragment's arguments; the id is stored only when it is non-null, and isNew
         * set to true starts a blank note.
         */
        fun getInstance(isNew: Boolean, currentNoteId: String ? = null) : EditTextNoteFragment {
            val args = Bundle()
            args.putBoolean(ARGS_EDIT_TYPE, isNew)
            currentNoteId?.let {
                args.putString(ARGS_EDIT_STORY_ID, currentNoteId)
            }
            return EditTextNoteFragment().apply {
                arguments = args
            }
        }
    }
}
