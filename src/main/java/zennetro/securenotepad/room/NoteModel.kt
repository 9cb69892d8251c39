/*
 * Maps one row of the Room table "notes" to a serializable data class whose nullable columns are
 * read through getters that fill in defaults, such as white for color and 0 for category.
 * toTrashModel copies every column value, _id and uid included, into a TrashModel in declaration
 * order.
 */
package zennetro.securenotepad.room

import android.graphics.Color
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable
import java.util.UUID
import kotlin.math.abs

@Entity(tableName = "notes")
data class NoteModel(
    @PrimaryKey(autoGenerate = true) var _id: Int?,
    @ColumnInfo(name = "title") var title: String,
    @ColumnInfo(name = "text") var text: String,
    @ColumnInfo(name = "color") var color: String? = null,
    @ColumnInfo(name = "date") var date: String? = null,
    @ColumnInfo(name = "type") var type: Int?
    = null,
    @ColumnInfo(name = "notifyTime") var notifyTime: Long? = null,
    @ColumnInfo(name = "category") var category: Int? = 0,
    @ColumnInfo(name = "uid") var uid: Long = abs(UUID.randomUUID().leastSignificantBits),
    @ColumnInfo(name = "pinned") var pinned: Boolean = false,
    @ColumnInfo(name = "latLong") var latLong: Coordinates? = null,
    @ColumnInfo(name = "emoji") var emoji: Int = 0,
    @ColumnInfo(name = "password") var password: String? = null,
) : Serializable {

    /**
     * No-argument constructor: _id is null, title and text are empty, and every other column takes
     * its default, including a freshly drawn random uid.
     */
    constructor() : this(null, "", "")

    companion object {
        // Uses the same fixed string for both title and text, and sets white as the color.
        fun getEmptyModel(): NoteModel {
            return NoteModel(
                null,
                "Ey7n7fMXPDrcwe+b2SX80w==",
                "Ey7n7fMXPDrcwe+b2SX80w==",
                "#ffffff"
            )
        }

        fun blank() = NoteModel(null, "", "", "#ffffff")
    }

    /**
     * The date column holds the number as text. It yields null when date is null or not a whole
     * number, so "12a" gives null.
     */
    val dateMillis: Long?
        get() = date?.toLongOrNull()

    val tag: Int
        get() = category ?: 0

    val noteColor: String
        get() = color ?: "#ffffff"

    fun getNoteColorInt(): Int? {
        // White, in any letter case, counts as having no color and returns null. Any other string
        // goes to Color.parseColor, which throws IllegalArgumentException for formats it cannot
        // read.
        return if (color != null && !color.equals("#ffffff", ignoreCase = true))
            Color.parseColor(color)
        else
            null
    }

    fun toTrashModel(): TrashModel {
        return TrashModel(
            _id,
            title,
            text,
            color,
            date,
            type,
            notifyTime,
            category,
            uid,
            pinned,
            latLong,
            emoji,
            password
        )
    }

    override fun toString(): String {
        return "id: $_id \ntitle: $title \ntext: $text \ncolor: $color \ndate: $date"
    }
}
