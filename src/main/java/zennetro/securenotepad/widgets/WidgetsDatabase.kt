/*
 * Keeps two SQLite tables that pair home-screen widget ids with note ids, one for draw widgets and
 * one for list widgets, and offers the same save, lookup, count, delete and id-remapping calls for
 * each. Every call goes through one lazily opened writable connection held by the helper. The
 * helper itself is a process-wide singleton from getInstance, so all callers share that connection
 * until closeDbInstance drops it. Reads open a cursor and close it before returning. Deletes run
 * on a background coroutine, while every other call runs on the caller's thread.
 */
package zennetro.securenotepad.widgets

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Opens the database named here at schema version 1; when built through getInstance, the Context
 * is the application context.
 */
class WidgetsDatabase(context: Context) : SQLiteOpenHelper(
    context, "rp_widget_db", null, 1
) {

    /**
     * Cached connection, null until first use and again after closeDbInstance.
     */
    private var dbInstance: SQLiteDatabase? = null
    /**
     * Opens the writable database on the first call and reuses it afterwards, so every query and
     * update below shares one handle.
     */
    private fun getDbInstance(): SQLiteDatabase {
        if (dbInstance == null)
            dbInstance = writableDatabase
        return dbInstance!!
    }

    /**
     * Closes the cached handle and clears it, so the next call to any method reopens a connection
     * through getDbInstance instead of using a closed one.
     */
    fun closeDbInstance() {
        dbInstance?.close()
        dbInstance = null
    }

    /**
     * Runs when the database file is first created and builds both tables; the statements use 'if
     * not exists', so running them on existing tables does nothing.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db?.run {
            execSQL(WidgetDatabaseData.Queries.createTableDraw)
            execSQL(WidgetDatabaseData.Queries.createTableList)
        }
    }

    /**
     * Nothing runs on a version change; the version passed to the constructor is 1.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }

    /**
     * Moves draw-widget rows from each id in oldIds to the id at the same position in newIds, and
     * deletes rows for any old id past the end of newIds; nothing happens if either array is null.
     * For oldIds [5, 6, 7] and newIds [8, 9], rows for 5 become 8, rows for 6 become 9, and rows
     * for 7 are deleted.
     */
    fun updateDrawWidgetIds(oldIds: IntArray?, newIds: IntArray?) {
        oldIds?.let {
            newIds?.let {
                val db = getDbInstance()
                // Row keys for all old ids are captured before any update, because updating by
                // widgetId would mix rows when ids overlap: with old [1, 2] and new [2, 3],
                // renaming 1 to 2 first would make a later lookup of 2 also catch the renamed row
                // and move it on to 3.
                val rowIds = oldIds.map { rowIdsFor(WidgetDatabaseData.Rows.tableDrawWidget, it) }
                var i = 0
                oldIds.forEach { id ->
                    if (i >= newIds.size) {
                        // The delete is launched on a background coroutine and not awaited, so it
                        // may finish after this method returns.
                        deleteDrawWidget(id)
                    } else {
                        val cv = ContentValues().apply {
                            put(WidgetDatabaseData.Rows.widgetId, newIds[i])
                        }
                        // Targets the primary keys captured above, one '?' per key, so each old
                        // id's rows are updated exactly once.
                        db.update(WidgetDatabaseData.Rows.tableDrawWidget, cv,
                            "${WidgetDatabaseData.Rows.id} IN (${rowIds[i].joinToString { "?" }})",
                            rowIds[i].map { it.toString() }.toTypedArray())
                    }
                    i++
                }
            }
        }
    }

    /**
     * Returns the _id of every row in the given table whose widgetId matches, in query order, or
     * an empty list if none match.
     */
    private fun rowIdsFor(table: String, widgetId: Int): List<Long> {
        val result = arrayListOf<Long>()
        getDbInstance().query(table, arrayOf(WidgetDatabaseData.Rows.id),
            "${WidgetDatabaseData.Rows.widgetId}=?", arrayOf(widgetId.toString()), null, null, null).use { c ->
            while (c.moveToNext()) result.add(c.getLong(0))
        }
        return result
    }

    /**
     * Returns the widgetId of each row, so a widget stored with several notes appears once per
     * row; nothing is added if the table lacks the column.
     */
    fun getAllDrawWidgetIds(): List<Int> {
        val result = arrayListOf<Int>()
        val cursor = getDbInstance().query(WidgetDatabaseData.Rows.tableDrawWidget, null,
            null, null, null, null, null)
        cursor.use {
            if (cursor.moveToFirst()) {
                do {
                    val idIndex = cursor.getColumnIndex(WidgetDatabaseData.Rows.widgetId)
                    if (idIndex != -1) {
                        result.add(cursor.getInt(idIndex))
                    }
                } while (cursor.moveToNext())
            }
        }
        return result
    }

    /**
     * Inserts only if this exact (widgetId, noteId) pair is absent. A row pairing the same widget
     * with another note is left in place.
     */
    fun saveDrawWidget(widgetId: Int, noteId: Int) {
        val db = getDbInstance()
        val cursorCheck = db.query(WidgetDatabaseData.Rows.tableDrawWidget, null,
            "${WidgetDatabaseData.Rows.widgetId}=$widgetId AND ${WidgetDatabaseData.Rows.noteId}=$noteId",
            null, null, null, null)
        // moveToFirst is true when any row already holds this pair; the cursor is closed on both
        // paths before returning or inserting.
        if (cursorCheck.moveToFirst()) {
            cursorCheck.close()
            return
        }
        else {
            cursorCheck.close()
            val cv = ContentValues().apply {
                put(WidgetDatabaseData.Rows.widgetId, widgetId)
                put(WidgetDatabaseData.Rows.noteId, noteId)
            }
            db.insert(WidgetDatabaseData.Rows.tableDrawWidget, null, cv)
        }
    }

    /**
     * Returns the noteId of the first row for this widget in query order, or null when the widget
     * has no row; further rows for the same widget are ignored.
     */
    fun getDrawWidgetNoteId(widgetId: Int): Int? {
        val cursor = getDbInstance().query(WidgetDatabaseData.Rows.tableDrawWidget, null,
            "${WidgetDatabaseData.Rows.widgetId}=$widgetId",
            null, null, null, null)
        cursor.use {
            if (cursor.moveToFirst()) {
                val idIndex = cursor.getColumnIndex(WidgetDatabaseData.Rows.noteId)
                if (idIndex != -1) {
                    return cursor.getInt(idIndex)
                }
            }
        }
        return null
    }

    /**
     * Collects every widgetId linked to this note, one entry per row, or an empty list when there
     * are none.
     */
    fun getDrawWidgetWidgetIds(noteId: Int): List<Int> {
        val db = getDbInstance()
        val result = arrayListOf<Int>()
        val cursor = db.query(WidgetDatabaseData.Rows.tableDrawWidget, null,
            "${WidgetDatabaseData.Rows.noteId}=$noteId",
            null, null, null, null)
        cursor.use {
            if (cursor.moveToFirst()) {
                do {
                    val idIndex = cursor.getColumnIndex(WidgetDatabaseData.Rows.widgetId)
                    result.add(cursor.getInt(idIndex))
                } while(cursor.moveToNext())
            }
        }
        return result
    }

    /**
     * Works like getDrawWidgetWidgetIds but stops at the first matching row and returns null when
     * there is none.
     */
    fun getDrawWidgetWidgetId(noteId: Int): Int? {
        val cursor = getDbInstance().query(WidgetDatabaseData.Rows.tableDrawWidget, null,
            "${WidgetDatabaseData.Rows.noteId}=$noteId",
            null, null, null, null)
        cursor.use {
            if (cursor.moveToFirst()) {
                val idIndex = cursor.getColumnIndex(WidgetDatabaseData.Rows.widgetId)
                if (idIndex != -1) {
                    return cursor.getInt(idIndex)
                }
            }
        }
        return null
    }

    /**
     * Removes every row for this widget, whatever its note, on Dispatchers.Default; the returned
     * Job lets a caller wait for it, though updateDrawWidgetIds does not.
     */
    fun deleteDrawWidget(widgetId: Int) = MainScope().launch(Dispatchers.Default) {
        getDbInstance().delete(WidgetDatabaseData.Rows.tableDrawWidget, "${WidgetDatabaseData.Rows.widgetId}=$widgetId", null)
    }

    /**
     * Counts rows, not distinct widgets, so one widget linked to two notes counts as two.
     */
    fun getDrawWidgetsCount(): Int {
        val cursor = getDbInstance().query(WidgetDatabaseData.Rows.tableDrawWidget, null, null, null, null, null, null)
        val count = cursor.count
        cursor.close()
        return count
    }

    /**
     * Same remapping as updateDrawWidgetIds, applied to the list-widget table, with surplus old
     * ids removed through deleteListWidget.
     */
    fun updateListWidgetIds(oldIds: IntArray?, newIds: IntArray?) {
        oldIds?.let {
            newIds?.let {
                val db = getDbInstance()
                val rowIds = oldIds.map { rowIdsFor(WidgetDatabaseData.Rows.tableListWidget, it) }
                var i = 0
                oldIds.forEach { id ->
                    if (i >= newIds.size) {
                        deleteListWidget(id)
                    } else {
                        val cv = ContentValues().apply {
                            put(WidgetDatabaseData.Rows.widgetId, newIds[i])
                        }
                        db.update(WidgetDatabaseData.Rows.tableListWidget, cv,
                            "${WidgetDatabaseData.Rows.id} IN (${rowIds[i].joinToString { "?" }})",
                            rowIds[i].map { it.toString() }.toTypedArray())
                    }
                    i++
                }
            }
        }
    }

    /**
     * Same as getAllDrawWidgetIds, read from the list-widget table.
     */
    fun getAllListWidgetIds(): List<Int> {
        val result = arrayListOf<Int>()
        val cursor = getDbInstance().query(WidgetDatabaseData.Rows.tableListWidget, null,
            null, null, null, null, null)
        cursor.use {
            if (cursor.moveToFirst()) {
                do {
                    val idIndex = cursor.getColumnIndex(WidgetDatabaseData.Rows.widgetId)
                    if (idIndex != -1) {
                        result.add(cursor.getInt(idIndex))
                    }
                } while (cursor.moveToNext())
            }
        }
        return result
    }

    /**
     * Uses the same pair check as saveDrawWidget.
     */
    fun saveListWidget(widgetId: Int, noteId: Int) {
        val db = getDbInstance()
        val cursorCheck = db.query(WidgetDatabaseData.Rows.tableListWidget, null,
            "${WidgetDatabaseData.Rows.widgetId}=$widgetId AND ${WidgetDatabaseData.Rows.noteId}=$noteId",
            null, null, null, null)
        if (cursorCheck.moveToFirst()) {
            cursorCheck.close()
            return
        }
        else {
            cursorCheck.close()
            val cv = ContentValues().apply {
                put(WidgetDatabaseData.Rows.widgetId, widgetId)
                put(WidgetDatabaseData.Rows.noteId, noteId)
            }
            db.insert(WidgetDatabaseData.Rows.tableListWidget, null, cv)
        }
    }

    /**
     * Returns the first matching row's noteId or null, as getDrawWidgetNoteId does for draw
     * widgets.
     */
    fun getListWidgetNoteId(widgetId: Int): Int? {
        val cursor = getDbInstance().query(WidgetDatabaseData.Rows.tableListWidget, null,
            "${WidgetDatabaseData.Rows.widgetId}=$widgetId",
            null, null, null, null)
        cursor.use {
            if (cursor.moveToFirst()) {
                val idIndex = cursor.getColumnIndex(WidgetDatabaseData.Rows.noteId)
                if (idIndex != -1) {
                    return cursor.getInt(idIndex)
                }
            }
        }
        return null
    }

    /**
     * Returns the first list widget linked to this note, or null when none is.
     */
    fun getListWidgetWidgetId(noteId: Int): Int? {
        val cursor = getDbInstance().query(WidgetDatabaseData.Rows.tableListWidget, null,
            "${WidgetDatabaseData.Rows.noteId}=$noteId",
            null, null, null, null)
        cursor.use {
            if (cursor.moveToFirst()) {
                val idIndex = cursor.getColumnIndex(WidgetDatabaseData.Rows.widgetId)
                if (idIndex != -1) {
                    return cursor.getInt(idIndex)
                }
            }
        }
        return null
    }

    /**
     * Background delete of all list-widget rows for this widget id; see deleteDrawWidget.
     */
    fun deleteListWidget(widgetId: Int) = MainScope().launch(Dispatchers.Default) {
        getDbInstance().delete(WidgetDatabaseData.Rows.tableListWidget, "${WidgetDatabaseData.Rows.widgetId}=$widgetId", null)
    }

    /**
     * Row count of the list-widget table, one per stored pair.
     */
    fun getListWidgetsCount(): Int {
        val cursor = getDbInstance().query(WidgetDatabaseData.Rows.tableListWidget, null, null, null, null, null, null)
        val count = cursor.count
        cursor.close()
        return count
    }

    companion object {
        /**
         * One helper per process; it holds the application context, so it keeps no Activity alive.
         */
        private var instance: WidgetsDatabase? = null
        /**
         * Synchronized so two threads calling at once cannot each build their own helper and
         * connection.
         */
        @Synchronized
        fun getInstance(context: Context): WidgetsDatabase {
            if (instance == null)
                instance = WidgetsDatabase(context.applicationContext)
            return instance!!
        }
    }

    /**
     * Table, column and schema strings shared by the queries above.
     */
    object WidgetDatabaseData {
        object Rows {
            const val id = "_id"
            const val tableDrawWidget = "tableDrawWidget"
            const val tableListWidget = "tableListWidget"
            const val widgetId = "widgetId"
            const val noteId = "noteId"
        }
        object Queries {
            /**
             * Both tables have the same shape: an autoincrement _id key plus widgetId and noteId
             * columns with no uniqueness rule, so a pair stays unique only through the check in
             * the save methods.
             */
            const val createTableDraw =
                "create table if not exists ${Rows.tableDrawWidget}" +
                        " ('${Rows.id}' INTEGER, '${Rows.widgetId}' INTEGER," +
                        " '${Rows.noteId}' INTEGER," +
                        "  PRIMARY KEY('${Rows.id}' AUTOINCREMENT))"

            const val createTableList =
                "create table if not exists ${Rows.tableListWidget}" +
                        " ('${Rows.id}' INTEGER, '${Rows.widgetId}' INTEGER," +
                        " '${Rows.noteId}' INTEGER," +
                        "  PRIMARY KEY('${Rows.id}' AUTOINCREMENT))"
        }
    }
}
