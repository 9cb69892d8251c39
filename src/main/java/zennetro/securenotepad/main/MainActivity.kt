/*
 * Hosts the main note list, feeding notes and categories from the Room database into recycler
 * adapters and routing menu, tap and long-press actions to other screens. onCreate does all setup
 * in order: views are looked up first, then LiveData observers for the adapter type and for the
 * notes list are registered, and both share the adapter field, so each new notes list goes to
 * whichever adapter is current. A color-change listener rebuilds the speed-dial button and pushes
 * the new scheme to the notes adapter and the tag strip. onActivityResult reacts to the intro
 * screen, the settings font change and request code 777 by clearing ads, offering ad removal or
 * recreating the activity.
 */
package zennetro.securenotepad.main

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.leinardi.android.speeddial.SpeedDialActionItem
import com.leinardi.android.speeddial.SpeedDialView
import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.backup.LoginActivity
import zennetro.securenotepad.categories.activities.TagsManageActivity
import zennetro.securenotepad.categories.dialogs.ChooseTagDialog
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.model.OnColorChanged
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.activity.ColoredActivityImpl
import zennetro.securenotepad.colors.scheme.ShowColorSchemeDialog
import zennetro.securenotepad.helpers.AdHelper
import zennetro.securenotepad.helpers.SaveHelper
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.helpers.SortHelper
import zennetro.securenotepad.intro.IntroActivity
import zennetro.securenotepad.intruders.IntrudersActivity
import zennetro.securenotepad.main.adapters.AdapterPrefs
import zennetro.securenotepad.main.adapters.AdaptersRepository
import zennetro.securenotepad.main.adapters.BaseAdapter
import zennetro.securenotepad.main.adapters.MainAdapterClickable
import zennetro.securenotepad.main.adapters.TagsMainAdapter
import zennetro.securenotepad.modules.PopupMenuSort
import zennetro.securenotepad.modules.SqueezeLoader
import zennetro.securenotepad.modules.images.imagesgallery.ImagesActivity
import zennetro.securenotepad.modules.locations.LocationsActivity
import zennetro.securenotepad.modules.settings.SettingsActivity
import zennetro.securenotepad.notes.ShowEditActivity
import zennetro.securenotepad.password.note_password.ShowNotePasswordInput
import zennetro.securenotepad.room.CategoryCheckableModel
import zennetro.securenotepad.search.SearchActivity
import zennetro.securenotepad.subs.SubSharedHelper
import zennetro.securenotepad.trash.TrashActivity
import zennetro.securenotepad.utils.ConsentHelper
import zennetro.securenotepad.utils.RateHelper
import zennetro.securenotepad.utils.Utils
import zennetro.securenotepad.utils.hide
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.widgets.WidgetUpdater
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Главное меню с записками
 */
class MainActivity : ColoredActivityImpl(), MainAdapterClickable {

    /**
     * Notes list view; assigned in onCreate before any observer that dereferences it with !! can
     * run.
     */
    var recyclerView: RecyclerView? = null
    var mainView: RelativeLayout? = null
    /**
     * Current notes adapter, replaced on each adapter-type emission and null until the first one,
     * which is why the notes observer uses safe calls.
     */
    var adapter: BaseAdapter? = null
    var sharedHelper: SharedHelper? = null
    /**
     * Stores the sort type: the sort popup writes 0 for date, 1 for title and 2 for color.
     */
    var sortHelper: SortHelper? = null
    var fab: SpeedDialView? = null
    var backupProgress: SqueezeLoader? = null
    /**
     * Id of the menu item added at runtime when a no-ads purchase exists; onOptionsItemSelected
     * matches it next to the XML ids.
     */
    private val manageSubscriptionItemId = 123

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        Utils.secureWindow(this)

        sortHelper = SortHelper(applicationContext)

        sharedHelper = SharedHelper(this)
        mainView = findViewById<View>(R.id.main_view) as RelativeLayout

        // The intro is started with request code 717, the same code onActivityResult checks before
        // it may offer ad removal.
        if (sharedHelper!!.isFirstLaunch) {
            val intent = Intent(this, IntroActivity::class.java)
            startActivityForResult(intent, 717)
        }

        backupProgress = findViewById(R.id.backupProgress)
        // Each Boolean from statusData starts or stops the loader, so backupProgress must be found
        // before this observer is registered.
        AppClass.backupManager.statusData.observe(this, {
            showBackupProgress(it)
        })

        // Инициализируем FAB
        fab = findViewById(R.id.mainFab)
        // initSpeedDial returns early when fab is null, so fab has to be assigned first.
        initSpeedDial()

        recyclerView = findViewById<View>(R.id.recycler_view) as RecyclerView

        // Every emitted adapter type builds a fresh adapter for the same recycler view;
        // adapterType!! requires the LiveData never to emit null.
        AdapterPrefs.getAdapterLiveData(this).observe(this, { adapterType ->
            adapter = AdaptersRepository.initRecyclerView(
                activity = this,
                tapInterface = this,
                recyclerView = recyclerView!!,
                type = adapterType!!,
                sortHelper = sortHelper,
                isForTrash = false
            ).apply {
                // The field is assigned only after apply returns, so here adapter still names the
                // previous adapter and its list is copied into the new one; switching layout with
                // 5 notes loaded shows those 5 at once instead of waiting for the database.
                adapter?.let {
                    this.swapData(it.dataList)
                }
            }
        })

        AppClass.db.notesDao().getMainListNotes().observe(this, { notes ->
            notes?.let {
                // The old count is read before the swap so growth can be detected.
                val lastSize = adapter?.itemCount ?: 0
                adapter?.swapData(notes)
                // Only a grown list scrolls to the top, e.g. 4 items before and 5 after adding a
                // note; deletions and edits keep the current position.
                if (lastSize < notes.size) {
                    recyclerView!!.smoothScrollToPosition(0)
                }
            }
        })

        log("isTagsViewDisabled: ${sharedHelper?.isTagsMenuDisabled}")

        val tagsContainerView = findViewById<View>(R.id.mainTagsContainer)

        // A null sharedHelper is treated like a disabled tags menu: the strip is hidden and
        // tagsAdapter stays null.
        if (sharedHelper == null || sharedHelper?.isTagsMenuDisabled == true) {
            tagsContainerView.hide()
        } else {
            val tagsRecyclerView = findViewById<RecyclerView>(R.id.recycler_view_tags)
            tagsRecyclerView.itemAnimator = null
            tagsAdapter = TagsMainAdapter(initialColorSchemeModel = colorScheme).apply {
                // Tapping a tag filters the notes by its id; the !! assumes every listed category
                // has an id.
                onItemClicked = {
                    adapter?.filterByTag(it.id!!)
                }
            }
            tagsRecyclerView.adapter = tagsAdapter

            // collectLatest drops work on an older category list when a newer one arrives; each
            // category is wrapped as a checkable model before submission, and collection lasts as
            // long as lifecycleScope.
            lifecycleScope.launch {
                AppClass.db.categoriesDao().getAllCategoriesFlow().collectLatest { cats ->
                    tagsAdapter?.submitList(cats.map {
                        CategoryCheckableModel.fromCategoryModel(it)
                    }.toMutableList())
                }
            }

            findViewById<View>(R.id.tagMainSettings).setOnClickListener {
                TagsManageActivity.launch(this@MainActivity)
            }
            // The strip takes the status bar color here and again in the color listener below.
            tagsContainerView.setBackgroundColor(colorScheme.statusBarColor)
        }

        RateHelper.init(this)

        // On a scheme change the speed dial is rebuilt, both adapters get the new scheme, and the
        // notes adapter is set on the recycler view again so its items are bound anew.
        addOnColorChangedListener(object : OnColorChanged {
            override fun onColorChanged(newColorScheme: ColorSchemeModel) {
                initSpeedDial()
                if (adapter != null) {
                    adapter!!.colorScheme = newColorScheme
                    adapter = recyclerView?.adapter as BaseAdapter?
                }
                tagsAdapter?.setNewColorScheme(newColorScheme)
                recyclerView?.adapter = adapter
                tagsContainerView.setBackgroundColor(newColorScheme.statusBarColor)
            }
        })

        // Scrolling down (dy > 0) hides the speed dial and scrolling up shows it; the isShown
        // checks keep each call from repeating while it is already in that state.
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0 && fab?.isShown == true) {
                    fab?.hide()
                }

                if (dy < 0 && fab?.isShown == false) {
                    fab?.show()
                }
            }
        })

        // Consent is requested and ads initialized only when ads are not disabled.
        if (!SharedHelper.isAdsDisabled(this)) {
            ConsentHelper().requestConsentAndInitAds(this)
        }
    }

    /**
     * Removes the ad view from its container; used after a 777 result and from the remove-ads
     * dialog callback.
     */
    fun clearAds() {
        AdHelper.clearAdView(findViewById<ViewGroup>(R.id.adViewContainer))
    }

    /**
     * Stays null when the tags menu is disabled, so every use goes through a safe call.
     */
    private var tagsAdapter: TagsMainAdapter? = null

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 777 && resultCode == Activity.RESULT_OK) {
            clearAds()
        }

        // After the intro returns OK, ad removal is offered only if it is not bought and billing
        // is connected; the promo is marked shown in the same step.
        if (requestCode == 717 && resultCode == Activity.RESULT_OK) {
            if (!SubSharedHelper.isNoAdsBought(this)
                && AppClass.subscribeHelper.isBillingConnected()
            ) {
                // invalidateOptionsMenu makes onCreateOptionsMenu run again, so the menu reflects
                // the new ads state.
                ShowRemoveAdsDialog(this) { clearAds(); invalidateOptionsMenu() }
                SubSharedHelper.setPromoShowed(this)
            }
        }

        // recreate rebuilds every view so a changed font takes effect.
        if (requestCode == SettingsActivity.fontChangeRequestCode && resultCode == Activity.RESULT_OK) {
            recreate()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        // Item visibility is read from preferences each time the menu is built, so changes need
        // invalidateOptionsMenu to show.
        if (SharedHelper.isAdsDisabled(this)) {
            menu.findItem(R.id.menu_remove_ads).isVisible = false
        }
        if (SharedHelper.isIntruderSnapshotEnabled(this)) {
            menu.findItem(R.id.menu_intruders).isVisible = true
        }

        // Если покупка была совершена - показываем кнопку отмены подписки
        if (SubSharedHelper.isNoAdsBought(this)) {
            // Added in group Menu.FIRST with order 100 and matched later by
            // manageSubscriptionItemId.
            menu.add(
                Menu.FIRST, manageSubscriptionItemId, 100,
                "Manage Subscriptions"
            )
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search -> {
                SearchActivity.launch(this)
            }
            R.id.menu_intruders -> {
                IntrudersActivity.launch(this)
            }
            R.id.menu_color_switch -> {
                ShowColorSchemeDialog(this, colorScheme)
            }
            R.id.menu_setting -> {
                SettingsActivity.launchForResult(this)
            }

            R.id.menu_sort -> {
                val sort = PopupMenuSort(this, findViewById(R.id.menu_sort))
                // Title, date and color store a sort type and fall through to sortData; the tag
                // choice opens a dialog and returns early, so no resort happens for it.
                sort.setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        R.id.sort_title -> sortHelper!!.setNewSortType(1)
                        R.id.sort_date -> sortHelper!!.setNewSortType(0)
                        R.id.sort_color -> sortHelper!!.setNewSortType(2)
                        R.id.sort_tag -> {

                            val currentSortTag = adapter!!.currentSortTag

                            ChooseTagDialog(
                                this,
                                currentSortTag,
                                forSort = true
                            ).show {
                                // The chosen tag is selected in the strip and applied as a filter,
                                // keeping the strip and the list in step.
                                tagsAdapter?.selectTag(it)
                                adapter?.filterByTag(it)
                            }
                            return@setOnMenuItemClickListener true
                        }
                    }
                    adapter?.sortData()
                    menuItem.isChecked = !item.isChecked
                    true
                }
                sort.showPopupMenu()

                val sortType = sortHelper!!.getSortType()
                // A stored type of -1 is shown as date sorting.
                sort.setChecked(if (sortType == -1) R.id.sort_date else sortType)
            }

            R.id.menu_backup -> {
                startActivity(Intent(this, LoginActivity::class.java))
            }
            R.id.menu_trash -> {
                startActivity(Intent(this, TrashActivity::class.java))
            }
            R.id.menu_images -> {
                startActivity(Intent(this, ImagesActivity::class.java))
            }
            R.id.menu_locations -> {
                startActivity(Intent(this, LocationsActivity::class.java))
            }
            // The subscriptions page opens through ACTION_VIEW; an exception, e.g. no app able to
            // handle the intent, is printed instead of crashing.
            manageSubscriptionItemId -> {
                try {
                    val url = "https://play.google.com/store/account/subscriptions"
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.menu_remove_ads -> {
                ShowRemoveAdsDialog(this) { clearAds(); invalidateOptionsMenu() }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Every handled id reports true; unknown ids go to super.
        return true
    }

    /**
     * The message is spanned white over its full length; the snackbar attaches to mainView, so it
     * must run after onCreate.
     */
    fun showDeletionSnackbar() {
        val snackbarText = SpannableString(getString(R.string.moved_trash))
        snackbarText.setSpan(
            ForegroundColorSpan(Color.WHITE), 0, snackbarText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val snackbar = Snackbar.make(
            mainView!!, snackbarText, Snackbar.LENGTH_SHORT
        )
        snackbar.show()
    }

    /**
     * Position 0 opens a note, 1 a drawing, 2 a list; any other value does nothing, and the null
     * id and color start a new item.
     */
    fun startCreateNoteActivity(byItemPosition: Int) {
        when (byItemPosition) {
            0 -> ShowEditActivity.launch(
                this,
                Utils.TYPE_NOTE,
                null,
                null
            )
            1 -> ShowEditActivity.launch(
                this,
                Utils.TYPE_DRAW,
                null,
                null
            )
            2 -> ShowEditActivity.launch(
                this,
                Utils.TYPE_LIST,
                null,
                null
            )
        }
    }

    /**
     * Runs again on each scheme change; background and label background come from statusBarColor,
     * icon tint from textColor, and labels are white.
     */
    private fun initSpeedDial() {
        val finalFab = fab ?: return

        val themeColor = colorScheme.statusBarColor

        finalFab.setMainFabClosedBackgroundColor(themeColor)
        finalFab.setMainFabOpenedBackgroundColor(themeColor)
        finalFab.mainFab.setTag(R.id.tagCustomColor, true)

        // 1st btn
        val actionItemNote = SpeedDialActionItem
            .Builder(
                R.id.fab_action_note,
                R.drawable.ic_note
            )
            .setLabel(R.string.note)
            .setFabImageTintColor(colorScheme.textColor)
            .setLabelColor(Color.WHITE)
            .setLabelBackgroundColor(themeColor)
            .setTheme(R.style.FabThemeNoTint)
            .setFabBackgroundColor(themeColor)
            .create()

        finalFab.addActionItem(actionItemNote)

        // 2nd btn
        val actionItemDraw = SpeedDialActionItem
            .Builder(
                R.id.fab_action_draw,
                R.drawable.ic_draw
            )
            .setLabel(R.string.draw)
            .setLabelColor(Color.WHITE)
            .setFabImageTintColor(colorScheme.textColor)
            .setLabelBackgroundColor(themeColor)
            .setTheme(R.style.FabThemeNoTint)
            .setFabBackgroundColor(themeColor)
            .create()

        finalFab.addActionItem(actionItemDraw)

        // 3rd btn
        val actionItemList = SpeedDialActionItem
            .Builder(
                R.id.fab_action_list,
                R.drawable.ic_list
            )
            .setLabel(R.string.list)
            .setLabelColor(Color.WHITE)
            .setFabImageTintColor(colorScheme.textColor)
            .setLabelBackgroundColor(themeColor)
            .setFabBackgroundColor(themeColor)
            .setTheme(R.style.FabThemeNoTint)
            .create()

        finalFab.addActionItem(actionItemList)

        // Forces a redraw and relayout so the new colors show at once.
        finalFab.invalidate()
        finalFab.requestLayout()
        finalFab.refreshDrawableState()

        finalFab.setOnActionSelectedListener { actionItem ->
            when (actionItem.id) {
                R.id.fab_action_note -> startCreateNoteActivity(0)
                R.id.fab_action_draw -> startCreateNoteActivity(1)
                R.id.fab_action_list -> startCreateNoteActivity(2)
            }
            // Returning false lets the speed dial close after an action is picked.
            false
        }
    }

    /**
     * The !! relies on backupProgress being found before the observer in onCreate.
     */
    private fun showBackupProgress(isWorking: Boolean) {
        if (isWorking) {
            backupProgress!!.start()
        } else {
            backupProgress!!.stop()
        }
    }

    override fun onResume() {
        super.onResume()
        // The dialog is posted 300 ms later and the flag cleared, so each new snapshot triggers it
        // once.
        if (SharedHelper.isNewIntruder(this)) {
            Handler().postDelayed({
                IntrudersActivity.showNewIntruderDialog(this)
                SharedHelper.setNewIntruderSnapshot(this, false)
            }, 300)
        }
    }

    /**
     * A password-protected note opens only from the password input callback; type!! requires the
     * adapter to pass a type.
     */
    override fun onAdapterClick(id: Int?, type: Int?, color: String?, password: String?) {
        // Если призошли действия с паролем
        if (password != null) {
            ShowNotePasswordInput(
                this, colorScheme, password
            ) {
                ShowEditActivity.launch(this, type!!, id, color)
            }
        } else {
            ShowEditActivity.launch(this, type!!, id, color)
        }
    }

    override fun onLongClick(
        view: View,
        id: Int,
        isPinned: Boolean,
        type: Int?
    ) {
        // Pin toggles against the current state; delete moves the note to trash and, once that
        // finishes, shows the snackbar and refreshes widgets for drawings and lists, while plain
        // notes get no widget update.
        LongClickMainMenu(this, isPinned)
            .setOnPinClick {
                if (isPinned) {
                    AppClass.db.notesDao().unpinItem(id)
                } else {
                    AppClass.db.notesDao().pinItem(id)
                }
            }
            .setOnDeleteClick {
                SaveHelper.moveToTrash(this, id) {
                    showDeletionSnackbar()
                    // Update widget data
                    when (type) {
                        Utils.TYPE_DRAW -> {
                            WidgetUpdater.updateWidgetByNoteId(
                                this, id,
                                WidgetUpdater.WidgetType.DRAW
                            )
                        }
                        Utils.TYPE_LIST -> {
                            WidgetUpdater.updateWidgetByNoteId(
                                this, id,
                                WidgetUpdater.WidgetType.LIST
                            )
                        }
                    }
                }
            }
            .show()
    }
}
