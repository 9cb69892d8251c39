/*
 * Builds the rows of a home-screen checklist widget from one stored note whose text is a JSON
 * array of list items. The note is loaded by id, decrypted and parsed into listData on create and
 * on every data-set change. The collection view then reads getCount and getViewAt against that
 * snapshot. Each row carries its own index as a fill-in extra, so a tap or check toggle can be
 * matched back to the same list item.
 */
package zennetro.securenotepad.widgets.list.factory

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import androidx.core.os.bundleOf

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.repository.scheme.ColorSchemeRepository
import zennetro.securenotepad.notes.list.ListModel
import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.utils.decrypt
import zennetro.securenotepad.utils.log

import java.lang.reflect.Type

class ListRemoteViewFactory(
    private val context: Context,
    intent: Intent,
) : RemoteViewsService.RemoteViewsFactory {

    private var listData: List<ListModel> = listOf()
    /**
     * Color for row and loading text, taken from the launching intent; white when the extra is
     * absent.
     */
    private val textColor = intent.getIntExtra("argWidgetNoteColor", Color.WHITE)
    private val gson = Gson()
    private val listType: Type
    private val noteId = intent.getIntExtra("argWidgetListItems", -1)

    init {
        // The anonymous TypeToken keeps the generic List<ListModel> type, so Gson builds ListModel
        // elements rather than untyped maps.
        val token = object : TypeToken<List<ListModel>>() {}
        listType = token.type
    }

    /**
     * Reads the note synchronously. If no note comes back, listData keeps its previous contents. A
     * null parse result sets listData to an empty list.
     */
    private fun refreshData() {
        log("${this::class.java.simpleName} regreshingData")
        AppDatabase.getDatabase(context).notesDao().getNoteByIdSync(noteId)?.decrypt()?.let { note ->
            gson.fromJson<List<ListModel>?>(note.text, listType).let {
                this.listData = it ?: listOf()
            }
        }
    }

    override fun onCreate() {
        refreshData()
    }

    /**
     * Reached when notifyAppWidgetViewDataChanged is called for the widget's collection view, as
     * the jobs in this package do, so rows reflect the note as last saved.
     */
    override fun onDataSetChanged() {
        refreshData()
    }

    override fun onDestroy() {}

    override fun getCount(): Int = listData.size

    /**
     * position must be below getCount(), since listData is indexed directly.
     */
    override fun getViewAt(position: Int): RemoteViews {
        val rView : RemoteViews

        // setCompoundButtonChecked needs Android 12. Older devices get a plain text row with a
        // filled or hollow dot as the mark and a click fill-in, while newer ones get a real
        // checkbox.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            rView = RemoteViews(context.packageName, R.layout.list_widget_item).apply {
                listData[position].let { listModel ->
                    val doneMark= if (listModel.isChecked) "●" else "○"
                    // For example, a checked item titled Milk renders as "●   Milk".
                    val titleWithDoneMark = "$doneMark   ${listModel.title}"
                    setTextColor(R.id.listWidgetItemTextView, textColor)
                    setTextViewText(R.id.listWidgetItemTextView, titleWithDoneMark)
                }
                // The extra is merged into the collection's pending-intent template, which tells
                // the receiver which row was tapped.
                val intent = Intent().apply {
                    putExtras(bundleOf("argPositionInList" to position))
                }
                setOnClickFillInIntent(R.id.listWidgetItemTextView, intent)
            }
        } else {
            rView = RemoteViews(context.packageName, R.layout.list_widget_item).apply {
                listData[position].let { listModel ->
                    setTextColor(R.id.listWidgetItemCheckbox, textColor)
                    setTextViewText(R.id.listWidgetItemCheckbox, listModel.title)
                    setCompoundButtonChecked(R.id.listWidgetItemCheckbox, listModel.isChecked)
                    // setPaintFlags replaces every flag, so anti-aliasing is passed again
                    // alongside strike-through. The unchecked branch resets to anti-aliasing
                    // alone, so a reused view loses a leftover strike.
                    if (listModel.isChecked) {
                        setInt(
                            R.id.listWidgetItemCheckbox,
                            "setPaintFlags",
                            Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
                        )
                    } else {
                        setInt(R.id.listWidgetItemCheckbox, "setPaintFlags", Paint.ANTI_ALIAS_FLAG)
                    }
                }
                val intent = Intent().apply {
                    putExtras(bundleOf("argPositionInList" to position))
                }
                // Fires when the user toggles the checkbox, carrying the same position extra as
                // the older click path.
                setOnCheckedChangeResponse(
                    R.id.listWidgetItemCheckbox,
                    RemoteViews.RemoteResponse.fromFillInIntent(intent)
                )
            }
        }
        return rView
    }

    /**
     * Placeholder row painted with the color scheme's background and the widget's text color.
     */
    override fun getLoadingView(): RemoteViews {
       return RemoteViews(context.packageName, R.layout.list_widget_loading_item).apply {
            ColorSchemeRepository.getColorSchemeOrDefault(context, null).let {
                setInt(R.id.listWidgetLoadingContainer, "setBackgroundColor", it.backgroundColor)
                setTextColor(R.id.listWidgetLoadingView, textColor)
            }
        }
    }

    override fun getViewTypeCount(): Int = 1

    /**
     * Ids are just positions, which is why hasStableIds reports false: an item that moves changes
     * its id.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun hasStableIds(): Boolean = false
}
