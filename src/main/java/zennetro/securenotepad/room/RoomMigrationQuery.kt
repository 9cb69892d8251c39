/*
 * Holds the SQL statements that bring the legacy notes and trash tables forward one schema step at
 * a time, each named after its version step. RestoreDBHelper.onUpgrade runs them in ascending
 * order. Most statements add a column with a default, so rows that already exist get a value
 * without being rewritten.
 */
package zennetro.securenotepad.room

object RoomMigrationQuery {
    const val QUERY_1_2 = "ALTER TABLE notes ADD COLUMN color text"
    /**
     * IF NOT EXISTS makes this statement harmless on a file that already has a trash table.
     */
    const val QUERY_2_3 = "CREATE TABLE IF NOT EXISTS trash ( _id INTEGER PRIMARY KEY autoincrement, title text not null, text text not null DEFAULT ' ', date text, category INTEGER DEFAULT 0, color TEXT )"

    const val QUERY_3_4_notes = "ALTER TABLE notes ADD COLUMN is_draw integer DEFAULT 0"
    const val QUERY_3_4_trash = "ALTER TABLE trash ADD COLUMN is_draw integer DEFAULT 0"

    /**
     * A NULL default here comes back as 0 from Cursor.getLong in the readers.
     */
    const val QUERY_4_5_notes = "ALTER TABLE notes ADD COLUMN notify_time INTEGER DEFAULT NULL"
    const val QUERY_4_5_trash = "ALTER TABLE trash ADD COLUMN notify_time INTEGER DEFAULT NULL"

    /**
     * NOT NULL DEFAULT 0 gives old rows the uid 0, which the readers replace with a random uid.
     */
    const val QUERY_6_7_notes = "ALTER TABLE notes ADD COLUMN uid INTEGER NOT NULL DEFAULT 0"
    const val QUERY_6_7_notes_pin = "ALTER TABLE notes ADD COLUMN pinned INTEGER NOT NULL DEFAULT 0"
    const val QUERY_6_7_trash = "ALTER TABLE trash ADD COLUMN uid INTEGER NOT NULL DEFAULT 0"
    const val QUERY_6_7_trash_pin = "ALTER TABLE trash ADD COLUMN pinned INTEGER NOT NULL DEFAULT 0"

    /**
     * A NULL latitude reads back as 0.0, which the readers map to null.
     */
    const val QUERY_7_8_notes_lat = "ALTER TABLE notes ADD COLUMN lat REAL DEFAULT NULL"
    const val QUERY_7_8_notes_lon = "ALTER TABLE notes ADD COLUMN lon REAL DEFAULT NULL"
    const val QUERY_7_8_notes_address = "ALTER TABLE notes ADD COLUMN address text DEFAULT NULL"

    const val QUERY_7_8_trash_lat = "ALTER TABLE trash ADD COLUMN lat REAL DEFAULT NULL"
    const val QUERY_7_8_trash_lon = "ALTER TABLE trash ADD COLUMN lon REAL DEFAULT NULL"
    const val QUERY_7_8_trash_address = "ALTER TABLE trash ADD COLUMN address text DEFAULT NULL"

    const val QUERY_8_9_notes = "ALTER TABLE notes ADD COLUMN emoji INTEGER NOT NULL DEFAULT 0"
    const val QUERY_8_9_trash = "ALTER TABLE trash ADD COLUMN emoji INTEGER NOT NULL DEFAULT 0"

    const val QUERY_9_10_notes = "ALTER TABLE notes ADD COLUMN password TEXT DEFAULT NULL"
    const val QUERY_9_10_trash = "ALTER TABLE trash ADD COLUMN password TEXT DEFAULT NULL"

    const val QUERY_10_11 = "CREATE TABLE IF NOT EXISTS categories (id INTEGER PRIMARY KEY autoincrement, title text not null)"

}
