/*
 * Fills each row of the main note list from dataList, with one view holder per row.
 * provideViewHolder inflates the row layout and wraps it in MainListViewHolder, and bindHolder
 * hands the row position to that holder's bind. bind shows or hides the thumbnail, title, date,
 * tag and status icons, and colors the row with either the note's own color or the color scheme.
 * It also wires click and long-click handlers that pass the note's fields to clickInterface.
 * Thumbnails are shared through the inherited imagesMap, keyed by note _id, so a row scrolled back
 * into view reuses the bitmap instead of decoding it again.
 */
package zennetro.securenotepad.main.adapters.list

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.colorinjectors.doNotTint
import zennetro.securenotepad.colorinjectors.setTextColorAndClearTag
import zennetro.securenotepad.colorinjectors.setTextColorAndTag
import zennetro.securenotepad.colorinjectors.setTintColorAndClearTag
import zennetro.securenotepad.colorinjectors.setTintColorAndTag
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.databinding.MainListItemBinding
import zennetro.securenotepad.helpers.DateFormatters
import zennetro.securenotepad.helpers.EmojiHelper
import zennetro.securenotepad.helpers.SortHelper
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.main.adapters.BaseAdapter
import zennetro.securenotepad.main.adapters.MainAdapterClickable
import zennetro.securenotepad.notes.draw.PatternHelper
import zennetro.securenotepad.notification.NotifyModel
import zennetro.securenotepad.utils.NoteTypes
import zennetro.securenotepad.utils.Utils
import zennetro.securenotepad.utils.appearImageBitmap
import zennetro.securenotepad.utils.hide
import zennetro.securenotepad.utils.show

import kotlinx.coroutines.Job

class MainListAdapter(colorScheme: ColorSchemeModel,
                      private val clickInterface: MainAdapterClickable,
                      sortHelper: SortHelper?) :
    BaseAdapter(colorScheme, sortHelper) {

    override fun provideViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.main_list_item, parent, false)
        return MainListViewHolder(v)
    }

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast depends on every holder coming from provideViewHolder, which always returns a
        // MainListViewHolder.
        val vh: MainListViewHolder = holder as MainListViewHolder
        vh.bind(position)
    }

    inner class MainListViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val b: MainListItemBinding = MainListItemBinding.bind(v)
        /**
         * Holds the thumbnail load started by the latest bind of this holder. A recycled holder
         * cancels it before binding another note, so a late callback does not put the old note's
         * bitmap into the reused image view.
         */
        private var loadingJob: Job? = null

        fun bind(position: Int) {
            val view = itemView
            val obj = dataList[position]

            b.mliImage.doNotTint()

            //is note
            if (obj.type == Utils.TYPE_NOTE && AppClass.imageHelper.isNoteHaveImages(obj.uid) && obj.password == null) {
                // Only notes with no password and at least one stored image get a thumbnail. The
                // list uses the first image returned for the note's uid.
                b.mliImage.let {
                    it.setImageDrawable(null)//to not appear when we scroll
                    it.show()
                    val thumbBitmap = imagesMap[obj._id]
                    // The old job is cancelled even on a cache hit, because its callback would
                    // otherwise overwrite the cached bitmap just set.
                    loadingJob?.cancel()

                    if (thumbBitmap != null) {
                        it.setImageBitmap(thumbBitmap)
                    } else {
                        // The result is cached only when the callback's isNeedSave flag is true.
                        // Otherwise the image is shown but will be loaded again on the next bind.
                        loadingJob = AppClass.imageHelper.getImageBitmapForList(
                            AppClass.imageHelper.getImagesByUID(obj.uid).first().path
                        ) { bitmapMy, isNeedSave ->
                            if (isNeedSave) {
                                imagesMap[obj._id] = bitmapMy
                            }
                            it.appearImageBitmap(bitmapMy)
                        }
                    }
                }
            } else if (obj.type == Utils.TYPE_DRAW && obj.password == null && !isForTrash) {//is draw
                // Drawings show a preview only when unlocked and not in the trash list. Every
                // decoded drawing bitmap is cached.
                b.mliImage.let {
                    it.setImageDrawable(null)//to not appear when we scroll
                    it.show()
                    val thumbBitmap = imagesMap[obj._id]
                    loadingJob?.cancel()

                    if (thumbBitmap != null) {
                        it.setImageBitmap(thumbBitmap)
                    } else {
                        loadingJob = AppClass.imageHelper.decodeBitmapForList(
                            obj.uid
                        ) { bitmapMy ->
                            imagesMap[obj._id] = bitmapMy
                            it.appearImageBitmap(bitmapMy)
                        }
                    }
                }
            } else {
                b.mliImage.hide()
            }

            // Whitespace is trimmed from the decrypted title. If decryption yields null, the text
            // is set to null and the row shows no title.
            b.mliText.text = encryption.decryptOrNull(obj.title)?.trim()
            // A note with no date shows the current time.
            b.mainDate.text = DateFormatters.getFormattedDate(obj.date?.toLong() ?: System.currentTimeMillis())

            // A tag with id 0 is handled like no tag at all.
            if (obj.tag != null && obj.tag?.id != 0) {
                b.mainItemTag.let {
                    it.show()
                    it.text = obj.tag?.title
                }
            } else {
                b.mainItemTag.hide()
            }

            // A null color or "#ffffff" in any letter case means no row color, so the row takes
            // the scheme's text color. Any other color is passed to StylingHelper, which picks a
            // text and tint color to use against that row color.
            if (obj.color != null && !obj.color.equals("#ffffff", ignoreCase = true)) {
                val color = StylingHelper.getTextColorByRowColor(obj.color ?: "#ffffff", itemView.context)
                b.mliText.setTextColorAndTag(color)
                b.mainDate.setTextColorAndTag(color)
                b.mainType.setTintColorAndTag(color)
                b.mainIcAlarm.setTintColorAndTag(color)
                b.pinImage.setTintColorAndTag(color)
                b.mainLock.setTintColorAndTag(color)
                b.mainItemTag.setTextColorAndTag(color)
            } else {
                colorScheme.textColor.let {
                    b.mliText.setTextColorAndClearTag(it)
                    b.mainDate.setTextColorAndClearTag(it)
                    b.mainType.setTintColorAndClearTag(it)
                    b.mainIcAlarm.setTintColorAndClearTag(it)
                    b.pinImage.setTintColorAndClearTag(it)
                    b.mainLock.setTintColorAndClearTag(it)
                    b.mainItemTag.setTextColorAndClearTag(it)
                }
            }

            // The icon depends on the note type, and a null type throws here.
            b.mainType.setImageResource(NoteTypes.getNoteTypeIconRes(obj.type!!))

            // Listeners are set again on every bind, so each one captures the note now in this row
            // and not one from an earlier bind.
            view.setOnClickListener {
                clickInterface.onAdapterClick(obj._id, obj.type, obj.noteColor, obj.password)
            }

            view.setOnLongClickListener { longClickedView ->
                clickInterface.onLongClick(longClickedView, obj._id, obj.pinned == true, obj.type)
                true
            }

            //check if note have changed color
            if (obj.color != null && !obj.color.equals("#ffffff", ignoreCase = true)) {
                // Rows with their own color get a null tagNeedCardColorChange. Rows that follow
                // the theme get true, using the same white-or-null test as the text colors above.
                view.setBackgroundColor(Color.parseColor(obj.color))
                view.setTag(R.id.tagNeedCardColorChange, null)
            } else {
                view.setBackgroundColor(colorScheme.backgroundColor)
                view.setTag(R.id.tagNeedCardColorChange, true)//card follows the theme colors
            }

            // The alarm icon shows only for a set time that is still after the current time.
            val notifyTime = obj.notifyTime
            if (notifyTime != null
                && NotifyModel.checkIsTimeSet(notifyTime)
                && System.currentTimeMillis() < notifyTime
            ) {
                b.mainIcAlarm.show()
            } else {
                b.mainIcAlarm.hide()
            }

            if (obj.pinned == true) {
                b.pinImage.show()
            } else {
                b.pinImage.hide()
            }

            // The lock icon uses the same password check that stops thumbnails from appearing for
            // locked notes.
            if (obj.password == null) {
                b.mainLock.hide()
            } else {
                b.mainLock.show()
            }

            // An emoji appears only when the value is positive and PatternHelper.intToPattern maps
            // it to 0. Every other value hides the emoji view.
            if (obj.emoji > 0 && PatternHelper.intToPattern(obj.emoji) == 0) {
                b.mainEmoji.let {
                    it.setImageResource(EmojiHelper.getEmojiForMainList(obj.emoji))
                    it.show()
                    // Marks the emoji view with tagCustomColor.
                    it.setTag(R.id.tagCustomColor, true)
                }
            } else {
                b.mainEmoji.hide()
            }
        }
    }
}
