package zennetro.securenotepad.trash

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.lifecycle.lifecycleScope

import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.activity.ColoredActivityImpl
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialogBuilder
import zennetro.securenotepad.databinding.ActivityTrashBinding
import zennetro.securenotepad.helpers.SaveHelper
import zennetro.securenotepad.main.adapters.AdapterPrefs
import zennetro.securenotepad.main.adapters.AdaptersRepository
import zennetro.securenotepad.main.adapters.BaseAdapter
import zennetro.securenotepad.main.adapters.MainAdapterClickable
import zennetro.securenotepad.room.MainListModel
import zennetro.securenotepad.room.TrashModel
import zennetro.securenotepad.utils.Utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Lists trashed notes through the main adapters. A tap or long press offers restore or delete
 * forever; the button empties the whole trash.
 */
class TrashActivity : ColoredActivityImpl(), MainAdapterClickable {

    private lateinit var binding: ActivityTrashBinding
    private var adapter: BaseAdapter? = null
    private var trashList: List<TrashModel> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.secureWindow(this)
        binding = ActivityTrashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.apply {
            setTitle(R.string.trash)
            setDisplayHomeAsUpEnabled(true)
        }

        adapter = AdaptersRepository.initRecyclerView(
            this, this, binding.trashRecyclerView,
            AdapterPrefs.getAdapterType(this), null, isForTrash = true
        )

        AppClass.db.trashDao().getAllInTrash().observe(this) { list ->
            trashList = list
            adapter?.swapData(list.map { it.toMainListModel() })
            binding.trashButtonClear.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        }

        binding.trashButtonClear.apply {
            backgroundTintList = ColorStateList.valueOf(colorScheme.statusBarColor)
            setColorFilter(colorScheme.textColor)
            setOnClickListener { showEmptyTrashDialog() }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onAdapterClick(id: Int?, type: Int?, color: String?, password: String?) {
        trashList.firstOrNull { it._id == id }?.let(::showItemDialog)
    }

    override fun onLongClick(view: View, id: Int, isPinned: Boolean, type: Int?) {
        trashList.firstOrNull { it._id == id }?.let(::showItemDialog)
    }

    private fun showItemDialog(trash: TrashModel) {
        ColoredDialogBuilder(this, colorScheme)
            .setItems(arrayOf(getString(R.string.restore), getString(R.string.delete_permamently))) { position ->
                if (position == 0) SaveHelper.restoreFromTrash(this, trash) {}
                else SaveHelper.delete(trash) {}
            }
            .create()
            .show()
    }

    private fun showEmptyTrashDialog() {
        ColoredDialogBuilder(this, colorScheme)
            .setMessage(R.string.trash_empty_confirm)
            .setPositiveButton(R.string.clear) { _, _ ->
                val items = trashList
                // Rows go in one query; each note's images and voice file are removed by uid.
                lifecycleScope.launch(Dispatchers.IO) {
                    AppClass.db.trashDao().deleteAll()
                    items.forEach {
                        AppClass.imageHelper.deleteImagesByUID(it.uid)
                        AppClass.voiceHelper.delete(it.uid)
                    }
                }
            }
            .setNegativeButton(R.string.dialog_button_cancel, null)
            .create()
            .show()
    }

    private fun TrashModel.toMainListModel() = MainListModel(
        _id, title, color, date, type, notifyTime, category, uid, pinned, emoji, password, null
    )
}
