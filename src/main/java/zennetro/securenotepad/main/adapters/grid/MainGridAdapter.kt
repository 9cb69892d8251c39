/*
 * Binds each note to a grid cell in a RecyclerView list. BaseAdapter creates the holders through
 * provideViewHolder and forwards binding through bindHolder to GridViewHolder.bind, which reads
 * the row from dataList. A bind chooses a preview: the first image of an unlocked note, a decoded
 * drawing, or nothing. Loaded bitmaps are kept in the shared imagesMap keyed by _id. Card, text
 * and tint colors come from the item's own color or from colorScheme, and views are tagged to
 * record which source they follow. The bind also sets the title, date, tag label, alarm, pin, lock
 * and emoji, and routes taps and long presses to clickInterface.
 */
package zennetro.securenotepad.main.adapters.grid

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.setTextColorAndClearTag
import zennetro.securenotepad.colorinjectors.setTextColorAndTag
import zennetro.securenotepad.colorinjectors.setTintColorAndClearTag
import zennetro.securenotepad.colorinjectors.setTintColorAndTag
import zennetro.securenotepad.databinding.NotesRowGridBinding
import zennetro.securenotepad.helpers.DateFormatters
import zennetro.securenotepad.helpers.EmojiHelper
import zennetro.securenotepad.helpers.SortHelper
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.main.adapters.BaseAdapter
import zennetro.securenotepad.main.adapters.MainAdapterClickable
import zennetro.securenotepad.notes.draw.PatternHelper
import zennetro.securenotepad.notification.NotifyModel
import zennetro.securenotepad.room.MainListModel
import zennetro.securenotepad.utils.NoteTypes
import zennetro.securenotepad.utils.Utils
import zennetro.securenotepad.utils.hide
import zennetro.securenotepad.utils.show

import java.util.Date

import kotlinx.coroutines.Job

/**
 * colorScheme and sortHelper are only handed to BaseAdapter, and clickInterface is the only
 * constructor value this class stores.
 */
class MainGridAdapter(
    colorScheme: ColorSchemeModel,
    private val clickInterface: MainAdapterClickable,
    sortHelper: SortHelper?
) : BaseAdapter(colorScheme, sortHelper) {

    override fun provideViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        GridViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.notes_row_grid, parent, false))

    /**
     * Holders of any other type are left unbound.
     */
    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GridViewHolder) {
            holder.bind(position)
        }
    }

    inner class GridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val b = NotesRowGridBinding.bind(view)
        /**
         * Belongs to one holder and survives recycling, so bind cancels it before starting another
         * load for a different item.
         */
        private var loadingJob: Job? = null

        fun bind(position: Int) {
            val item = dataList[position]
            b.mainImage.setTag(R.id.tagCustomColor, true)
            when {
                // Password-protected notes never reach this branch, so they show no image preview.
                item.type != null && item.type == Utils.TYPE_NOTE && AppClass.imageHelper.isNoteHaveImages(item.uid) && item.password == null -> {
                    b.mainImage.apply {
                        setImageDrawable(null)
                        show()
                        // A cached bitmap for this _id is shown at once, without starting a new
                        // load.
                        val bitmap = imagesMap[item._id]
                        // Cancelling first stops a load started for the holder's previous item
                        // from later setting its bitmap into this reused view.
                        loadingJob?.apply { cancel() }
                        if (bitmap != null) {
                            setImageBitmap(bitmap)
                        } else {
                            // Only the first image of the note is loaded, and the callback stores
                            // it in imagesMap only when needSaveToMap is true.
                            loadingJob = AppClass.imageHelper.getImageBitmapForList(
                                AppClass.imageHelper.getImagesByUID(item.uid).first().path
                            ) { bitmap, needSaveToMap ->
                                if (needSaveToMap) {
                                    imagesMap[item._id] = bitmap
                                }
                                setImageBitmap(bitmap)
                            }
                        }
                        // Runs only in branches where the image is visible, because the
                        // translucent strip sits over the preview.
                        setBottomColor(item, b.mainTextContainer)
                    }
                }
                // In the trash list, drawings skip this branch and are shown without a preview.
                item.type != null && item.type == Utils.TYPE_DRAW && item.password == null && !isForTrash -> {
                    b.mainImage.apply {
                        setImageDrawable(null)
                        show()
                        loadingJob?.apply { cancel() }
                        val bitmap = imagesMap[item._id]
                        if (bitmap != null) {
                            setImageBitmap(bitmap)
                        } else {
                            // Decoded drawings are always cached, unlike note images.
                            loadingJob = AppClass.imageHelper.decodeBitmapForList(item.uid) { bitmap ->
                                imagesMap[item._id] = bitmap
                                setImageBitmap(bitmap)
                            }
                        }
                        setBottomColor(item, b.mainTextContainer)
                    }
                }
                else -> {
                    b.mainImage.hide()
                    // With no image there is no strip, and clearing the tag stops the container
                    // from being recolored later.
                    b.mainTextContainer.apply {
                        background = null
                        setTag(R.id.tagNeedDrawableColorChange, null)
                    }
                }
            }

            b.apply {
                // If decryption returns null, the title is left empty.
                mainTitle.text = encryption.decryptOrNull(item.title)?.trim()
                // A missing date falls back to the current time, so the cell shows the moment of
                // binding.
                mainDate.text = DateFormatters.getFormattedDate(item.date?.toLong() ?: System.currentTimeMillis())
                // рисуем новый background у запарсенным tagColor
                when {
                    // White in any letter case, for example "#FFFFFF", counts as no custom color,
                    // so the card follows colorScheme.
                    item.color != null && !item.color.equals(
                        "#ffffff",
                        ignoreCase = true
                    ) -> {
                        mainCardView.setCardBackgroundColor(Color.parseColor(item.color!!))
                        mainCardView.setTag(R.id.tagNeedCardColorChange, null)
                    }

                    else -> {
                        mainCardView.setCardBackgroundColor(colorScheme.backgroundColor)
                        // The true tag marks a card that takes the scheme background, and the
                        // custom-color branch clears it.
                        mainCardView.setTag(R.id.tagNeedCardColorChange, true)
                    }
                }
                val tag = item.tag
                if (tag != null) {
                    // A tag whose id is 0 is hidden, the same as having no tag.
                    if (item.tag?.id != 0) {
                        mainItemTag.show()
                        mainItemTag.text = item.tag?.title
                    } else {
                        mainItemTag.hide()
                    }
                } else {
                    mainItemTag.hide()
                }

                // The same white check as the card, so text contrast is worked out from the row
                // color only when the card uses that color.
                if (item.color != null && !item.color.equals(
                        "#ffffff",
                        ignoreCase = true
                    )
                ) {
                    // если выбран фон заметки отличный от default white
                    val color = StylingHelper.getTextColorByRowColor(
                        item.color ?: "#ffffff",
                        root.context
                    )
                    mainTitle.setTextColorAndTag(color)
                    mainDate.setTextColorAndTag(color)
                    noteAlarmDate.setTextColorAndTag(color)
                    mainType.setTintColorAndTag(color)
                    mainIcAlarm.setTintColorAndTag(color)
                    pinImage.setTintColorAndTag(color)
                    mainLock.setTintColorAndTag(color)
                    mainItemTag.setTextColorAndTag(color)
                } else {
                    // Scheme colors go with cleared tags, so views that follow colorScheme do not
                    // keep a leftover mark from an earlier custom-colored item.
                    val color = colorScheme.textColor
                    mainTitle.setTextColorAndClearTag(color)
                    mainDate.setTextColorAndClearTag(color)
                    noteAlarmDate.setTextColorAndClearTag(color)
                    mainType.setTintColorAndClearTag(color)
                    mainIcAlarm.setTintColorAndClearTag(color)
                    pinImage.setTintColorAndClearTag(color)
                    mainLock.setTintColorAndClearTag(color)
                    mainItemTag.setTextColorAndClearTag(color)
                }
                mainType.setImageResource(NoteTypes.getNoteTypeIconRes(item.type!!))
                // The listeners are set again on every bind, so they capture the current item and
                // not the one this recycled holder showed before.
                mainCardView.setOnClickListener {
                    clickInterface.onAdapterClick(item._id, item.type, item.noteColor, item.password)
                }
                mainCardView.setOnLongClickListener {
                    // Returning true consumes the long press, so no ordinary click follows it.
                    clickInterface.onLongClick(it, item._id, item.pinned == true, item.type)
                    true
                }
            }

            val notifyTime = item.notifyTime
            // The alarm shows only if a time is set and it is still later than the current time.
            if (notifyTime != null && NotifyModel.checkIsTimeSet(notifyTime) && System.currentTimeMillis() < notifyTime) {
                b.apply {
                    noteAlarmContainer.visibility = View.VISIBLE
                    // The alarm time is formatted with notifyDateFormat, which is separate from
                    // the DateFormatters call used for the note date.
                    noteAlarmDate.text = notifyDateFormat.format(Date(notifyTime))
                }
            } else {
                b.noteAlarmContainer.visibility = View.GONE
            }
            // pinned is nullable, and only true shows the pin.
            if (item.pinned == true) {
                b.pinImage.show()
            } else {
                b.pinImage.hide()
            }
            // отображаем замок
            if (item.password != null) {
                b.mainLock.show()
            } else {
                b.mainLock.hide()
            }
            // значение эмоджи превышает 0, но паттерна не существует?
            if (item.emoji > 0 && PatternHelper.intToPattern(item.emoji) == 0) {
                b.mainEmoji.apply {
                    setImageResource(EmojiHelper.getEmojiForMainList(item.emoji))
                    show()
                    // The same tagCustomColor mark that bind puts on mainImage is set on the emoji
                    // here.
                    setTag(R.id.tagCustomColor, true)
                }
            } else {
                b.mainEmoji.hide()
            }
        }

        /**
         * Paints a translucent background behind the text over the preview, using the note color
         * or the scheme background in the same way as the card.
         */
        private fun setBottomColor(item: MainListModel, container: View) {
            if (item.color != null && !item.color.equals(
                    "#ffffff",
                    ignoreCase = true
                )
            ) {
                // если выбран фон заметки отличный от default white
                val bottomDrawable = GradientDrawable().apply {
                    setColor(Color.parseColor(item.color!!))
                    // An alpha of 170 out of 255 is about 67 percent opaque, so part of the image
                    // shows through.
                    alpha = 170
                }
                container.apply {
                    background = bottomDrawable
                    setTag(R.id.tagNeedDrawableColorChange, null)
                }
            } else {
                container.apply {
                    background = GradientDrawable().apply {
                        setColor(colorScheme.backgroundColor)
                        alpha = 170
                    }
                    // Mirrors the card tag, marking this background as one that follows
                    // colorScheme.
                    setTag(R.id.tagNeedDrawableColorChange, true)
                }
            }
        }
    }
}
