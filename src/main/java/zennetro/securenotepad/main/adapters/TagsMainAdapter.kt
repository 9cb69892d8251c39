/*
 * Shows category tags as rows, with an "All" tag added at the front, and marks the selected tag
 * through each item's isChecked flag. submitList inserts the "All" entry and carries the previous
 * selection over by id. selectTag and row clicks change isChecked directly on items already in
 * currentList, then redraw the affected rows with notifyItemChanged, because no new list is
 * submitted. Tag rows take their colors from their own color string or, when it is null, from the
 * active color scheme, which setNewColorScheme replaces. Rows whose id is null use the settings
 * layout instead.
 */
package zennetro.securenotepad.main.adapters

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import zennetro.securenotepad.R
import zennetro.securenotepad.categories.view.VerticalTextView
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.repository.scheme.ColorSchemeRepository
import zennetro.securenotepad.room.CategoryCheckableModel
import zennetro.securenotepad.utils.getPx

class TagsMainAdapter(initialColorSchemeModel: ColorSchemeModel) :
    ListAdapter<CategoryCheckableModel, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<CategoryCheckableModel>() {
        override fun areItemsTheSame(
            oldItem: CategoryCheckableModel,
            newItem: CategoryCheckableModel
        ) = oldItem.id == newItem.id

        override fun areContentsTheSame(
            oldItem: CategoryCheckableModel,
            newItem: CategoryCheckableModel
        ) = oldItem.color == newItem.color && newItem.title == oldItem.title && newItem.isChecked == oldItem.isChecked
    }) {

    var onItemClicked: ((CategoryCheckableModel) -> Unit)? = null
    var onSettingsClicked: (() -> Unit)? = null

    private var colorScheme = initialColorSchemeModel

    // The given list is modified in place: "All" (id 0) goes to index 0, so the caller's list
    // gains an item. A null list stays null and is passed on as is.
    override fun submitList(list: MutableList<CategoryCheckableModel>?) {
        list?.add(
            0, CategoryCheckableModel(
                id = 0, title = "All", isChecked = false
            )
        )

        // If nothing is shown yet, "All" is checked. Otherwise the previous selection is kept by
        // id: if id 5 was checked and the new list holds id 5, that item is checked. If id 5 is
        // gone or nothing was checked, "All" is checked instead.
        if (currentList.isEmpty()) list?.firstOrNull()?.isChecked = true
        else {
            val checkedItemId = currentList.firstOrNull { it.isChecked }?.id
            if (checkedItemId == null) list?.firstOrNull()?.isChecked = true
            else {
                val checkedItem = list?.firstOrNull { it.id == checkedItemId }
                if (checkedItem == null) list?.firstOrNull()?.isChecked = true
                else list?.firstOrNull { it == checkedItem }?.isChecked = true
            }
        }

        super.submitList(list)
    }

    fun setNewColorScheme(colorSchemeModel: ColorSchemeModel) {
        colorScheme = colorSchemeModel

        // Only tags without their own color depend on the scheme
        currentList.forEachIndexed { index, item ->
            if (item.color == null) notifyItemChanged(index)
        }
    }

    // Clears the checked row, then checks the row with tagId, redrawing each. An unknown tagId
    // leaves no row checked.
    fun selectTag(tagId: Int) {
        var index = currentList.indexOfFirst { it.isChecked }
        if (index != -1) {
            currentList[index].isChecked = false
            notifyItemChanged(index)
        }
        index = currentList.indexOfFirst { it.id == tagId }
        if (index != -1) {
            currentList[index].isChecked = true
            notifyItemChanged(index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) SettingsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.activity_main_tag_view_settings, parent, false)
        )
        else TagViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.activity_main_tag_view, parent, false)
        )
    }

    // A model with a null id becomes the settings row (type 0). Every other row, including "All"
    // with id 0, is a tag row (type 1).
    override fun getItemViewType(position: Int) = if (getItem(position)?.id == null) 0 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TagViewHolder) holder.bind(position)
        else if (holder is SettingsViewHolder) holder.bind()
    }

    // The fill is the tag's color string parsed by Color.parseColor, or the scheme's background
    // color when the tag has none.
    private fun getTagBackground(color: String?) = GradientDrawable().apply {
        setColor(if (color == null) colorScheme.backgroundColor else Color.parseColor(color))
        val radius = 8.getPx().toFloat()
        // Radii go in pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // left corners are rounded, by 8 passed through getPx.
        cornerRadii = floatArrayOf(radius, radius, 0f, 0f, 0f, 0f, radius, radius)
    }

    inner class TagViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val textView = v.findViewById<VerticalTextView>(R.id.tagMainItemText)

        fun bind(position: Int) {
            val model = getItem(position)

            with(textView) {
                text = model.title
                setOnClickListener {
                    // This index must be read before the flags change, because afterwards no row
                    // is checked and the old row could not be found.
                    val lastCheckItemIndex = currentList.indexOfFirst { it.isChecked }

                    // Unselect last selected tag
                    currentList.firstOrNull { it.isChecked }?.isChecked = false
                    model.isChecked = true

                    notifyItemChanged(lastCheckItemIndex)
                    // The row's current position in the adapter is read at click time.
                    notifyItemChanged(adapterPosition)
                    // The listener runs after both rows are redrawn and receives the model that is
                    // now checked.
                    onItemClicked?.invoke(model)
                }

                background = getTagBackground(model.color)
                // The checked tag is fully opaque and the others are drawn at half alpha.
                setAlpha(if (model.isChecked) 1f else 0.5f)

                // ColorSchemeRepository picks the text color from the tag's own color, or from the
                // scheme's status bar color when the tag has none.
                if (model.color != null) setTextColor(
                    ColorSchemeRepository.getTextColorForColor(
                        model.color!!
                    )
                )
                else setTextColor(ColorSchemeRepository.getTextColorForColor(colorScheme.statusBarColor))
            }
        }
    }

    inner class SettingsViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val settingsIcon = v.findViewById<ImageView>(R.id.tagMainItemSettings)

        fun bind() {
            settingsIcon.setOnClickListener { onSettingsClicked?.invoke() }

            // The settings icon is tinted white whatever the color scheme is.
            settingsIcon.setColorFilter(Color.WHITE)
        }
    }
}
