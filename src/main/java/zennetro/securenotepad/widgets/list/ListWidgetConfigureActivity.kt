/*
 * Lets the user choose which note, from the list returned by getMainListListNotes, a home-screen
 * list widget should show. onCreate marks the result as cancelled, reads the widget id and then
 * shows either a limit notice or a picker. When the lock screen is on and a password is stored,
 * the picker is shown only after the password dialog succeeds. The picker offers only notes that
 * have no list widget yet and no note password. Tapping one saves the mapping, redraws the widget
 * through ListWidget and returns RESULT_OK with the id.
 */
package zennetro.securenotepad.widgets.list

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.activity.ColoredActivityImpl
import zennetro.securenotepad.databinding.WidgetConfigureBinding
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.main.adapters.AdaptersRepository
import zennetro.securenotepad.main.adapters.MainAdapterClickable
import zennetro.securenotepad.password.note_password.ShowNotePasswordInput
import zennetro.securenotepad.utils.show
import zennetro.securenotepad.widgets.WidgetsDatabase
import kotlinx.coroutines.launch

class ListWidgetConfigureActivity : ColoredActivityImpl() {

    private lateinit var binding: WidgetConfigureBinding

    /**
     * INVALID_APPWIDGET_ID is 0, so if the intent has no extras this default makes the check below
     * finish the activity.
     */
    private var appWidgetId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppClass.openWidgetActivity()
        // Setting RESULT_CANCELED first means any early exit (invalid id, the close button, a
        // dismissed password dialog) tells the host not to add the widget.
        setResult(RESULT_CANCELED)

        binding = WidgetConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val extras = intent.extras
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                                        AppWidgetManager.INVALID_APPWIDGET_ID)
        }
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) { // not valid
            finish()
            return
        }
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(zennetro.securenotepad.R.drawable.ic_close)
            title = getString(zennetro.securenotepad.R.string.list_widget_description)
        }
        val db = WidgetsDatabase.getInstance(this)

        if(SharedHelper.isLockScreenDisabled(this)) {
            // Once at least one list widget exists and ads are not disabled, only the limit notice
            // appears. For example, a count of 1 with ads on shows the notice, while a count of 0
            // shows the picker.
            if (db.getListWidgetsCount() >= 1 && !SharedHelper.isAdsDisabled(this)) {
                initAmountExited()
            } else {
                initNormalLayout(db)
            }
        } else {
            val pref = SharedHelper.getPassword(this)
            // With no usable stored password, the dialog is skipped and the same limit check runs
            // directly.
            if (pref == null || pref == "nununull") {
                if (db.getListWidgetsCount() >= 1 && !SharedHelper.isAdsDisabled(this)) {
                    initAmountExited()
                } else {
                    initNormalLayout(db)
                }
                return
            }
            // Lets the dismiss callback tell a successful unlock from a cancelled dialog, so that
            // only a cancelled dialog closes the activity.
            var unlocked = false
            ShowNotePasswordInput(this, colorScheme, pref,
                                  { unlocked = true; if (db.getListWidgetsCount() >= 1 && !SharedHelper.isAdsDisabled(this)) {
                                      initAmountExited()
                                  } else {
                                      initNormalLayout(db)
                                  } }).setOnDismissCallback {
                if (!unlocked) {
                    finish()
                }
            }.
            setMaxDim()
        }


    }

    private fun initNormalLayout(db: WidgetsDatabase) {
        val adapter = AdaptersRepository.initRecyclerView(this, object : MainAdapterClickable {
            override fun onAdapterClick(id: Int?, type: Int?, color: String?, password: String?) {
                // Clicks with a null id are ignored.
                id?.let { listNoteId ->
                    launch {
                        // The mapping is saved first, and the widget is redrawn before RESULT_OK
                        // is set and the activity finishes.
                        db.saveListWidget(appWidgetId, listNoteId)

                        val appWidgetManager = AppWidgetManager.getInstance(this@ListWidgetConfigureActivity)
                        ListWidget.updateListWidget(this@ListWidgetConfigureActivity,
                                                    appWidgetManager, appWidgetId)

                        val resultValue = Intent()
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                        setResult(RESULT_OK, resultValue)
                        finish()
                    }
                }
            }

            override fun onLongClick(view: View, id: Int?, isPinned: Boolean, type: Int?) {}

        }, binding.widgetConfigRecycler, 0, null)

        // The filter runs again on every emission, so the picker follows changes to notes while
        // the screen is open.
        AppClass.db.notesDao().getMainListListNotes().observe(this) { notes ->
            launch {
                val widgetsDb = WidgetsDatabase.getInstance(this@ListWidgetConfigureActivity)
                // only notes without a list widget and without a password
                val newNotes = notes.filter {
                    // Requires every note from this query to have a non-null id, because the id is
                    // forced with !!.
                    widgetsDb.getListWidgetWidgetId(it._id!!) == null &&
                            it.password == null
                }
                adapter.swapData(newNotes)
            }
        }
    }

    private fun initAmountExited() {
        // In this path the recycler is never set up, so only the notice can be seen.
        binding.widgetAmountReached.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button, shown with a close icon, finishes without setting a result, so
        // RESULT_CANCELED remains.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
