/*
 * Lists the stored tags (category records) and lets the user add or delete them. In onCreate, the
 * DAO's observed category list is pushed into TagsManagerAdapter on every change, and submitData
 * swaps the whole list and redraws every row. Adding goes through the toolbar item. It opens
 * either the premium dialog or CreateTagDialog, depending on the current row count. Deleting
 * starts from a row's button and goes through a confirmation dialog before the DAO delete runs in
 * a coroutine. Later emissions from the observed list come back through the same observer.
 */
package zennetro.securenotepad.categories.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.categories.dialogs.CreateTagDialog
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.activity.ColoredActivityImpl
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialogBuilder
import zennetro.securenotepad.colorinjectors.repository.scheme.ColorSchemeRepository
import zennetro.securenotepad.databinding.ActivityTagsManageBinding
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.room.CategoryModel
import zennetro.securenotepad.utils.ShowPremiumLockedDialog

import kotlinx.coroutines.launch

class TagsManageActivity : ColoredActivityImpl() {

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, TagsManageActivity::class.java))
        }
    }

    private lateinit var binding : ActivityTagsManageBinding
    /**
     * Id given to the add item in onCreateOptionsMenu; onOptionsItemSelected compares against it
     * to tell that item apart from the home button.
     */
    private val addMenuItemId = 1172

    private val tagsAdapter by lazy {
        TagsManagerAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTagsManageBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // The observer is bound to this activity's lifecycle, and each emitted list replaces the
        // adapter's data wholesale.
        AppClass.db.categoriesDao().getAllCategories().observe(this) {
            tagsAdapter.submitData(it)
        }
        binding.tagsActivityRecycler.adapter = tagsAdapter

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        // Group 0 and order 0. If menu is null, nothing is added, but true is still returned.
        menu?.add(0, addMenuItemId, 0, getString(R.string.add_row))?.apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setIcon(R.drawable.ic_add)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == addMenuItemId) {
            // More than two tags need premium (ads disabled)
            if (tagsAdapter.itemCount >= 2 && !SharedHelper.isAdsDisabled(this)) {
                ShowPremiumLockedDialog(this)
            } else {
                CreateTagDialog(this).show {}
            }
            return true
        } else if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    inner class TagsManagerAdapter : RecyclerView.Adapter<TagsManagerAdapter.Holder>() {

        private var data = listOf<CategoryModel>()

        /**
         * There is no diffing: the list is replaced and every visible row is rebound.
         */
        fun submitData(newData : List<CategoryModel>) {
            data = newData
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {

            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.tags_manager_activity_item, parent, false)

            return Holder(v)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = data[position]
            holder.bind(item)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        inner class Holder(view : View) : RecyclerView.ViewHolder(view) {

            private val title = view.findViewById<TextView>(R.id.tagsManagerActivityItemText)
            private val deleteButton = view.findViewById<ImageView>(R.id.tagsManagerActivityItemDelete)

            fun bind(item: CategoryModel) {

                title.text = item.title
                deleteButton.setOnClickListener {
                    // this@TagsManageActivity is needed because a bare this here refers to the
                    // holder, not the activity.
                    ColoredDialogBuilder(this@TagsManageActivity, colorScheme)
                        .setTitle(R.string.tags_delete_message)
                        .setPositiveButton(R.string.delete) { _, _ ->
                            launch {
                                // The lambda captures the item from the bind call that set this
                                // listener, so the tag shown when the row was bound is the one
                                // deleted.
                                AppClass.db.categoriesDao().delete(item)
                            }
                        }
                        .setNegativeButton(R.string.dialog_button_cancel, null)
                        .create()
                        .show()
                }

                // Reset the title colour and delete tint on every bind because holders are recycled
                // and may still carry the previous tag's colours.
                title.setTextColor(colorScheme.textColor)
                deleteButton.setColorFilter(colorScheme.textColor)

                if (item.color != null) {
                    // The null check above is what justifies the !! on item.color.
                    val textColor = ColorSchemeRepository.getTextColorForColor(item.color!!)

                    title.setTextColor(textColor)
                    deleteButton.setColorFilter(textColor)
                }

                // The background is set on every bind, whether color is null or not, so recycled
                // rows never keep another tag's background.
                itemView.setBackgroundColor(item.getColorInt())
            }

        }

    }
}
