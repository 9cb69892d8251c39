/*
 * Room entity for the trash table that carries the same fields as NoteModel, so toNoteModel() can
 * turn an entry back into a note.
 */
package zennetro.securenotepad.room

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.math.abs
import kotlin.random.Random

/**
 * The default uid is the current time in milliseconds minus a random offset between 1,000,000 and
 * 20,000,000,000, with abs keeping it non-negative.
 */
@Entity(tableName = "trash")
class TrashModel(
    @PrimaryKey(autoGenerate = true)
    var _id: Int?,
    var title: String,
    var text: String,
    var color: String? = null,
    var date: String? = null,
    var type : Int?=null,
    var notifyTime: Long? = null,
    var category: Int? = 0,
    var uid: Long = abs(System.currentTimeMillis() - Random.nextLong(1000000, 20000000000)),
    var pinned: Boolean = false,
    var latLon: Coordinates? = null,
    var emoji : Int = 0,
    var password: String? = null
) {
    /**
     * Arguments are passed by position, so their order must track NoteModel's constructor; _id is
     * carried over unchanged.
     */
    fun toNoteModel() = NoteModel(_id, title, text, color, date, type, notifyTime, category, uid, pinned, latLon, emoji, password)
}
