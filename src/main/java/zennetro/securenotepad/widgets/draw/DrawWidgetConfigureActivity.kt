/*
 * Lets the user pick which drawing note a newly placed draw widget shows. It reads the widget id
 * from the launching intent and finishes at once if there is none. Otherwise it shows either the
 * note list or a limit notice. When a password is set and the lock screen is enabled, that choice
 * waits until the password dialog succeeds. Tapping a note saves the mapping in WidgetsDatabase,
 * asks DrawWidget to render it and returns RESULT_OK with the id. Every other exit leaves the
 * RESULT_CANCELED set at the start.
 */
package zennetro.securenotepad.widgets.draw

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.activity.ColoredActivityImpl
import zennetro.securenotepad.databinding.WidgetConfigureBinding
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.main.adapters.AdaptersRepository
import zennetro.securenotepad.main.adapters.MainAdapterClickable
import zennetro.securenotepad.password.note_password.ShowNotePasswordInput
import zennetro.securenotepad.room.MainListModel
import zennetro.securenotepad.utils.show
import zennetro.securenotepad.widgets.WidgetsDatabase

class DrawWidgetConfigureActivity : ColoredActivityImpl() {

    private lateinit var binding: WidgetConfigureBinding
    /**
     * Stays INVALID_APPWIDGET_ID until it is read from the intent extras. The click handler in
     * initNormalLayout reads it, so onCreate must set it first.
     */
    internal var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppClass.openWidgetActivity()
        // Set before anything else, so Back or an early finish reports a cancellation to the
        // widget host.
        setResult(RESULT_CANCELED)

        // Binding
        binding = WidgetConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Extract appWidgetId & launch
        val extras = intent.extras
        if (extras != null) {
            appWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }

        // Without a valid id there is no widget to configure.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // actionBar init
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close)
            title = getString(R.string.draw_widget_description)
        }


        val context = this
        // Init DB
        val db = WidgetsDatabase.getInstance(context)


        // For lock screen
        if (!SharedHelper.isLockScreenDisabled(context)) {
            val pass = SharedHelper.getPassword(context)
            // Only a non-null password that differs from the literal compared here opens the
            // dialog. Otherwise the layout is chosen directly.
            if (pass != null && pass != "nununull") {

                // Records success so the dismiss callback can tell a dismissed dialog from an
                // unlocked one. Dismissing without unlocking finishes the activity.
                var unlocked = false
                val passwordDialog = ShowNotePasswordInput(
                    context,
                    this.colorScheme,
                    pass
                ) {
                    unlocked = true
                    // All three branches make the same choice: with at least one draw widget
                    // already saved and ads not disabled, the limit notice replaces the list. The
                    // widget being set up is not counted yet, because its mapping is saved only on
                    // a tap.
                    if (db.getDrawWidgetsCount() >= 1 && !SharedHelper.isAdsDisabled(context)) {
                        initAmountExited()
                    } else {
                        initNormalLayout(db)
                    }
                }

                passwordDialog.setOnDismissCallback {
                    if (!unlocked) finish()
                }.setMaxDim()
            } else if (db.getDrawWidgetsCount() >= 1 && !SharedHelper.isAdsDisabled(context)) {
                initAmountExited()
            } else {
                initNormalLayout(db)
            }
        } else if (db.getDrawWidgetsCount() >= 1 && !SharedHelper.isAdsDisabled(context)) {
            initAmountExited()
        } else {
            initNormalLayout(db)
        }
    }

    /**
     * Fills the recycler with drawing notes and waits for a tap that binds one of them to
     * appWidgetId.
     */
    internal fun initNormalLayout(db: WidgetsDatabase) {
        // Init recycler adapter
        val adapter = AdaptersRepository.initRecyclerView(
            this,
            object : MainAdapterClickable {
                override fun onAdapterClick(id: Int?, type: Int?, color: String?, password: String?) {
                    // A null id is ignored, and the activity stays open.
                    id?.let { noteId ->
                        db.saveDrawWidget(appWidgetId, noteId)

                        // It is the responsibility of the configuration activity to update the app widget
                        val appWidgetManager = AppWidgetManager.getInstance(this@DrawWidgetConfigureActivity)
                        // The save must come first, because updateDrawWidget finds the note
                        // through the mapping just stored.
                        DrawWidget.updateDrawWidget(this@DrawWidgetConfigureActivity, appWidgetManager, appWidgetId)

                        // Make sure we pass back the original appWidgetId
                        Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                            .also { resultValue ->
                            setResult(RESULT_OK, resultValue)
                        }

                        finish()
                    }
                }

                override fun onLongClick(view: View?, id: Int?, isPinned: Boolean, type: Int?) {}
            },
            binding.widgetConfigRecycler,
            0,
            null,
            true
        )

        // Init images array
        val draw = AppClass.db.notesDao()
            .getMainListDrawNotes()
        // The observer runs again each time the query delivers a new list, and the adapter's data
        // is swapped each time.
        draw.observe(this) { notes ->
            // completely hide all notes with password
            val newList = ArrayList<MainListModel>()
            notes.forEach {
                // Notes with any password are dropped, so a protected drawing never appears in a
                // widget.
                if (it.password == null) newList.add(it)
            }

            adapter.swapData(newList)
        }
    }

    /**
     * Only reveals the limit view. The list is never set up, so no note can be picked.
     */
    internal fun initAmountExited() {
        binding.widgetAmountReached.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The close icon in the action bar finishes the activity with the result still
        // RESULT_CANCELED.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
