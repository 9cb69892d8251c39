/*
 * Opens a legacy SQLite notes database through a wrapped context at schema version 12 and reads
 * its notes and trash tables into NoteModel and TrashModel lists. Opening the database first runs
 * onUpgrade, which adds missing columns step by step using statements from RoomMigrationQuery.
 * getNotes reads both tables on the IO dispatcher with the pre-Room column names and then passes
 * both lists to a callback. getAllNotes and getAllNotesTrash read synchronously, accept either
 * pre-Room or Room column names, and return partial lists when SQLite fails. Every reader gives a
 * stored uid of 0 a fresh random value and maps zero coordinates to null.
 */
package zennetro.securenotepad.room

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import zennetro.securenotepad.backup.old.BackupActivity
import zennetro.securenotepad.utils.log
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * SQLiteOpenHelper finds and opens the named file through the wrapped context, and it compares the
 * file's stored version with 12 to decide whether onCreate or onUpgrade runs.
 */
class RestoreDBHelper(context: Context) :
    SQLiteOpenHelper(
        BackupContextWrapper(context),
        BackupActivity.DB_IN_CACHE_NAME, null, 12
    ) {

    /**
     * This runs only for a file with no stored version, and it creates no tables. A later query on
     * notes or trash then fails, and getAllNotes catches that failure and returns an empty list.
     */
    override fun onCreate(db: SQLiteDatabase?) {
    }

    /**
     * The guards are cumulative and have no else, so older files get every later step in order.
     * For example, oldVersion 3 runs the blocks for below 4, 5, 7, 8 and 9. A null db skips every
     * statement.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        Log.d("secured_", "old: $oldVersion, new: $newVersion")

        //1-2
        if (oldVersion < 2) {
            //добавляем поле цвета
            db?.execSQL(RoomMigrationQuery.QUERY_1_2)
        }

        //2-3
        if (oldVersion < 3) {
            //создаем таблицу для корзины и добавляем категорию
            db?.execSQL(RoomMigrationQuery.QUERY_2_3)
        }

        //3-4
        if (oldVersion < 4) {
            //добавляем поле рисунка
            db?.execSQL(RoomMigrationQuery.QUERY_3_4_notes)
            db?.execSQL(RoomMigrationQuery.QUERY_3_4_trash)
        }

        //4-5
        if (oldVersion < 5) {
            //добавляем поле напоминаний
            db?.execSQL(RoomMigrationQuery.QUERY_4_5_notes)
            db?.execSQL(RoomMigrationQuery.QUERY_4_5_trash)
        }

        //6-7
        if (oldVersion < 7) {
            //добавление uid и pinned
            db?.execSQL(RoomMigrationQuery.QUERY_6_7_notes)
            db?.execSQL(RoomMigrationQuery.QUERY_6_7_notes_pin)
            db?.execSQL(RoomMigrationQuery.QUERY_6_7_trash)
            db?.execSQL(RoomMigrationQuery.QUERY_6_7_trash_pin)
        }

        //7-8
        if (oldVersion < 8) {
            //добавляем координаты
            db?.execSQL(RoomMigrationQuery.QUERY_7_8_notes_lat)
            db?.execSQL(RoomMigrationQuery.QUERY_7_8_notes_lon)
            db?.execSQL(RoomMigrationQuery.QUERY_7_8_notes_address)
            db?.execSQL(RoomMigrationQuery.QUERY_7_8_trash_lat)
            db?.execSQL(RoomMigrationQuery.QUERY_7_8_trash_lon)
            db?.execSQL(RoomMigrationQuery.QUERY_7_8_trash_address)
        }

        //8-9
        if (oldVersion < 9) {
            //добавляем emoji
            db?.execSQL(RoomMigrationQuery.QUERY_8_9_notes)
            db?.execSQL(RoomMigrationQuery.QUERY_8_9_trash)
        }
    }

    override fun onOpen(db: SQLiteDatabase?) {
        // With write-ahead logging off, the database uses a rollback journal, so committed data
        // sits in the single database file instead of partly in a separate -wal file.
        db?.disableWriteAheadLogging()
        super.onOpen(db)
    }

    /**
     * Reads notes first and then trash, each in its own IO block, and then calls block with both
     * complete lists. A missing table throws out of this function, because nothing here catches
     * it.
     */
    suspend fun getNotes(block: (listNotes: List<NoteModel>, listDeleted: List<TrashModel>) -> Unit) {
        // Getting readableDatabase opens the file and runs any onUpgrade on the calling thread,
        // before the switch to IO.
        val db = readableDatabase
        val listNotes = withContext(Dispatchers.IO) {
            val list = mutableListOf<NoteModel>()
            val cursor =
                db.query("notes", null, null, null, null, null, null)
            try {
            while (cursor.moveToNext()) {
                // This pass looks up only the pre-Room names. getColumnIndex returns -1 for a
                // missing column, so the file must have the migrated legacy layout.
                val id = cursor.getInt(cursor.getColumnIndex("_id"))
                val title = cursor.getString(cursor.getColumnIndex("title"))
                val text = cursor.getString(cursor.getColumnIndex("text"))
                val color = cursor.getString(cursor.getColumnIndex("color"))
                val date = cursor.getString(cursor.getColumnIndex("date"))
                val isDraw = cursor.getInt(cursor.getColumnIndex("is_draw"))
                // A NULL notify_time, the default set by the 4-5 migration, reads as 0.
                val notifyTime = cursor.getLong(cursor.getColumnIndex("notify_time"))
                val uid = cursor.getLong(cursor.getColumnIndex("uid"))

                // A uid of 0 is the default the 6-7 migration gave old rows, and it is treated as
                // "no uid". The random replacement is new on every read, so reading the same row
                // twice gives different uids.
                val noteUid =
                    if (uid != 0L)
                        uid
                    else
                        Math.abs(UUID.randomUUID().leastSignificantBits)

                // The Android cursor returns 0.0 for a NULL REAL, so both a missing coordinate and
                // a stored 0.0 become null.
                val lat0 = cursor.getDouble(cursor.getColumnIndex("lat"))
                log("lat is $lat0")
                val lat = if (lat0 == 0.0) null else lat0
                val lon0 = cursor.getDouble(cursor.getColumnIndex("lon"))
                log("lon is $lon0")
                val lon = if (lon0 == 0.0) null else lon0
                val address = cursor.getString(cursor.getColumnIndex("address"))
                val addressValue = Coordinates(lat, lon, address)

                //add
                val currentModel =
                    NoteModel(
                        id,
                        title,
                        text,
                        color,
                        date,
                        isDraw,
                        notifyTime,
                        0,
                        uid = noteUid,
                        pinned = false,
                        latLong = addressValue
                    )

                list.add(currentModel)
            }
            } finally {
            cursor.close()
            }
            list
        }
        // This block starts only after the notes block has returned, and its cursor is closed even
        // when a read throws.
        val listDeleted = withContext(Dispatchers.IO) {
            val list = mutableListOf<TrashModel>()
            val cursor =
                db.query("trash", null, null, null, null, null, null)
            try {
            while (cursor.moveToNext()) {
                val title = cursor.getString(cursor.getColumnIndex("title"))
                val text = cursor.getString(cursor.getColumnIndex("text"))
                val color = cursor.getString(cursor.getColumnIndex("color"))
                val date = cursor.getString(cursor.getColumnIndex("date"))
                val isDraw = cursor.getInt(cursor.getColumnIndex("is_draw"))
                val notifyTime = cursor.getLong(cursor.getColumnIndex("notify_time"))
                val uid = cursor.getLong(cursor.getColumnIndex("uid"))

                val noteUid =
                    if (uid != 0L)
                        uid
                    else
                        Math.abs(UUID.randomUUID().leastSignificantBits)

                // As in the notes pass and getAllNotesTrash, 0.0 is mapped to null.
                val lat = cursor.getDouble(cursor.getColumnIndex("lat")).takeIf { it != 0.0 }
                val lon = cursor.getDouble(cursor.getColumnIndex("lon")).takeIf { it != 0.0 }
                val address = cursor.getString(cursor.getColumnIndex("address"))
                val addressValue = Coordinates(lat, lon, address)

                // The trash row's _id is not read, and null is passed in its place.
                val currentModel =
                    TrashModel(
                        null,
                        title,
                        text,
                        color,
                        date,
                        isDraw,
                        notifyTime,
                        0,
                        uid = noteUid,
                        pinned = false,
                        latLon = addressValue
                    )

                list.add(currentModel)
            }
            } finally {
            cursor.close()
            }
            list
        }
        // block runs in the caller's coroutine context, not on IO, once both lists are built.
        block.invoke(listNotes, listDeleted)
    }

    /**
     * Reads the notes table of the database held by the helper passed in, not this one. It accepts
     * both the pre-Room layout and the Room layout.
     */
    fun getAllNotes(db: RestoreDBHelper): List<NoteModel> {
        val list = mutableListOf<NoteModel>()
        try {
            val cursor =
                db.readableDatabase.query("notes", null, null, null, null, null, null)
            try {
            while (cursor.moveToNext()) {
                val id = cursor.getInt(cursor.getColumnIndex("_id"))
                val title = cursor.getString(cursor.getColumnIndex("title"))
                val text = cursor.getString(cursor.getColumnIndex("text"))
                val color = cursor.getString(cursor.getColumnIndex("color"))
                val date = cursor.getString(cursor.getColumnIndex("date"))
                // The lookup tries the legacy name first and then the Room name. For example, a
                // pre-Room file resolves "is_draw", and a Room export resolves "type".
                val isDraw = cursor.getInt(cursor.index("is_draw", "type"))
                val notifyTime = cursor.getLong(cursor.index("notify_time", "notifyTime"))
                val uid = cursor.getLong(cursor.getColumnIndex("uid"))

                val noteUid =
                    if (uid != 0L)
                        uid
                    else
                        Math.abs(UUID.randomUUID().leastSignificantBits)

                // If there is no lat column (index -1), the row is in Room layout: the coordinates
                // are stored as one string under latLong or latLon and are parsed by Converters.
                // Otherwise the separate legacy columns are used, with 0.0 mapped to null.
                val addressValue = if (cursor.getColumnIndex("lat") < 0)
                    Converters().stringToCoordinates(cursor.getString(cursor.index("latLong", "latLon")))
                else {
                val lat0 = cursor.getDouble(cursor.getColumnIndex("lat"))
                val lat = if (lat0 == 0.0) null else lat0
                val lon0 = cursor.getDouble(cursor.getColumnIndex("lon"))
                val lon = if (lon0 == 0.0) null else lon0
                val address = cursor.getString(cursor.getColumnIndex("address"))
                Coordinates(lat, lon, address)
                }

                val currentModel =
                    NoteModel(
                        id,
                        title,
                        text,
                        color,
                        date,
                        isDraw,
                        notifyTime,
                        0,
                        uid = noteUid,
                        pinned = false,
                        latLong = addressValue
                    )

                list.add(currentModel)
            }
            } finally {
            cursor.close()
            }
        } catch (e: SQLiteException) {
            // An SQLite error stops reading, and the rows collected so far are returned, which may
            // be none. The cursor has already been closed by the inner finally.
            e.printStackTrace()
        }

        return list
    }

    /**
     * Does the same as getAllNotes for the trash table, except that the id is not kept. It also
     * catches IllegalStateException and returns the partial list in that case too.
     */
    fun getAllNotesTrash(db: RestoreDBHelper): List<TrashModel> {
        val list = mutableListOf<TrashModel>()
        try {
            val cursor =
                db.readableDatabase.query("trash", null, null, null, null, null, null)
            try {
            while (cursor.moveToNext()) {
                val title = cursor.getString(cursor.getColumnIndex("title"))
                val text = cursor.getString(cursor.getColumnIndex("text"))
                val color = cursor.getString(cursor.getColumnIndex("color"))
                val date = cursor.getString(cursor.getColumnIndex("date"))
                val isDraw = cursor.getInt(cursor.index("is_draw", "type"))
                val notifyTime = cursor.getLong(cursor.index("notify_time", "notifyTime"))
                val uid = cursor.getLong(cursor.getColumnIndex("uid"))

                val noteUid =
                    if (uid != 0L)
                        uid
                    else
                        Math.abs(UUID.randomUUID().leastSignificantBits)

                val addressValue = if (cursor.getColumnIndex("lat") < 0)
                    Converters().stringToCoordinates(cursor.getString(cursor.index("latLong", "latLon")))
                else {
                val lat0 = cursor.getDouble(cursor.getColumnIndex("lat"))
                val lat = if (lat0 == 0.0) null else lat0
                val lon0 = cursor.getDouble(cursor.getColumnIndex("lon"))
                val lon = if (lon0 == 0.0) null else lon0
                val address = cursor.getString(cursor.getColumnIndex("address"))
                Coordinates(lat, lon, address)
                }

                val currentModel =
                    TrashModel(
                        null,
                        title,
                        text,
                        color,
                        date,
                        isDraw,
                        notifyTime,
                        0,
                        uid = noteUid,
                        pinned = false,
                        latLon = addressValue
                    )

                list.add(currentModel)
            }
            } finally {
            cursor.close()
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        return list
    }

    /**
     * A column under its pre-Room name, or under the name this version's Room schema gives it, so
     * a database exported by this version is read back too.
     */
    private fun Cursor.index(old: String, room: String) = getColumnIndex(old).takeIf { it >= 0 } ?: getColumnIndex(room)
}
