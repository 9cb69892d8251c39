/*
 * Shows a dialog that lists categories as checkable rows, with an extra "All" row at id 0 on top,
 * and reports the tapped row's id to a callback. The list is filled synchronously when the view is
 * built. While the dialog is showing, it is refreshed from a database flow collected in this
 * class's own coroutine scope. Tapping a row invokes the callback passed to show and then
 * dismisses the dialog. Dismissing cancels the scope, which stops the flow collection.
 */
package zennetro.securenotepad.categories.dialogs

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.categories.activities.TagsManageActivity
import zennetro.securenotepad.categories.view.TagCheckableView
import zennetro.securenotepad.colorinjectors.model.ColoredActivity
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialogBuilder
import zennetro.securenotepad.databinding.ChooseTagDialogViewBinding
import zennetro.securenotepad.room.CategoryCheckableModel
import zennetro.securenotepad.utils.hide

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect

/**
 * checkedChoice is the id of the row drawn as checked, with 1 by default. forSort hides the
 * new-tag button.
 */
class ChooseTagDialog(
    private val activity: ColoredActivity,
    private val checkedChoice: Int = 1,
    private val forSort: Boolean = false
) : CoroutineScope {

    /**
     * Main is used because each flow emission calls submitList, which touches the RecyclerView.
     * SupervisorJob keeps one failed child from cancelling the whole scope.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    private val builder: ColoredDialogBuilder

    private var dialog: AlertDialog? = null

    private var onCategoryPicked: ((Int) -> Unit)? = null

    private val adapter = TagsAdapter()

    init {
        // The builder must be assigned before generateView, because the layout is inflated with
        // the builder's context.
        builder = ColoredDialogBuilder(activity, activity.colorScheme)
        val view = generateView(builder.getContext())
        builder.setView(view.root)
    }

    /**
     * The callback receives the tapped row's id, or 0 when that id is null.
     */
    fun show(callback: (Int) -> Unit) {
        onCategoryPicked = callback
        dialog = builder.create()
        dialog?.setOnShowListener {
            // Collection starts only once the dialog is on screen. runCatching swallows any
            // exception thrown while mapping or submitting an emission.
            launch {
                AppClass.db.categoriesDao().getAllCategoriesFlow().collect {
                    kotlin.runCatching {
                        adapter.submitList(it.map { CategoryCheckableModel.fromCategoryModel(it) }.toMutableList())
                    }
                }
            }
        }
        // Cancelling the scope ends the collect loop launched in the show listener.
        dialog?.setOnDismissListener { cancel() }
        dialog?.show()
    }

    private fun generateView(context: Context): ChooseTagDialogViewBinding {
        val view = ChooseTagDialogViewBinding.inflate(LayoutInflater.from(context))
        // A blocking query on the calling thread fills the list, so rows exist before the first
        // flow emission.
        adapter.submitList(AppClass.db.categoriesDao().getAllCategoriesSync().map { CategoryCheckableModel.fromCategoryModel(it) }.toMutableList())
        view.addTagDialogViewRecycler.adapter = adapter
        view.addTagDialogViewRecycler.layoutManager = LinearLayoutManager(context)

        if (forSort) {
            view.addTagDialogViewNewTag.hide()
        } else {
            view.addTagDialogViewNewTag.setOnClickListener {
                TagsManageActivity.launch(it.context)
            }
        }
        return view
    }

    inner class TagsAdapter : ListAdapter<CategoryCheckableModel, TagsAdapter.Holder>(object :
        DiffUtil.ItemCallback<CategoryCheckableModel>() {
        /**
         * Items match only when the whole models are equal, so any changed field is treated as a
         * different item.
         */
        override fun areItemsTheSame(
            oldItem: CategoryCheckableModel,
            newItem: CategoryCheckableModel
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: CategoryCheckableModel,
            newItem: CategoryCheckableModel
        ): Boolean = oldItem.title == newItem.title && oldItem.isChecked == newItem.isChecked
    }) {

        // Prepends the "All" entry (id 0) to every submitted list
        override fun submitList(list: MutableList<CategoryCheckableModel>?) {
            // This mutates the caller's list, inserting "All" at index 0 on every call. Callers
            // pass fresh lists from toMutableList, so "All" appears once per list.
            list?.add(0, CategoryCheckableModel(0, "All", false))
            super.submitList(list)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.choose_tag_dialog_view_item, parent, false)
            )

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.bind(getItem(position))
        }

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            private val textView: TagCheckableView by lazy { view.findViewById(R.id.tagCheckableViewItemText) }

            fun bind(item: CategoryCheckableModel) {
                textView.apply {
                    text = item.title
                    // Rows are checked by comparing ids. For example, a checkedChoice of 0 checks
                    // the "All" row.
                    isChecked = checkedChoice == item.id
                    backgroundTintList =
                        item.color?.let { ColorStateList.valueOf(Color.parseColor(it)) }
                    setOnClickListener {
                        onCategoryPicked?.invoke(item.id ?: 0)
                        dialog?.dismiss()
                    }
                }
            }
        }
    }
}
