package zennetro.securenotepad.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface NotesDao {

    /**
     * With REPLACE, inserting a note whose _id already exists deletes and rewrites that row. It
     * returns the new rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addNote(note: NoteModel): Long

    /**
     * Room matches the row by the primary key _id. A note whose _id has no row changes nothing.
     */
    @Delete
    fun deleteNote(note: NoteModel)

    @Update
    fun updateNote(note: NoteModel)

    /**
     * Emits null while no row has this id, and emits again after any write to notes.
     */
    @Query("SELECT * from notes WHERE _id = :id")
    fun getNoteById(id: Int): LiveData<NoteModel>

    @Query("SELECT * from notes WHERE _id = :id")
    fun getNoteByIdSync(id: Int): NoteModel?

    @Query("SELECT * from notes")
    fun getAllNotes(): LiveData<List<NoteModel>>

    @Query("SELECT * from notes")
    fun getAllNotesSync(): List<NoteModel>

    /**
     * Reads only the listed columns. The sync variant below drops latLong and password.
     */
    @Query("SELECT _id,title,text,color,date,type,notifyTime,pinned,category,uid,latLong,emoji,password from notes")
    fun getMainListNotes(): LiveData<List<MainListModel>>

    /**
     * Type 2 and type 1 select different kinds of note; search splits on type 1 the same way.
     */
    @Query("SELECT * from notes WHERE type = 2")
    fun getMainListListNotes(): LiveData<List<MainListModel>>

    @Query("SELECT * from notes WHERE type = 1")
    fun getMainListDrawNotes(): LiveData<List<MainListModel>>

    @Query("SELECT _id,title,text,color,date,type,notifyTime,category,uid,pinned,emoji from notes")
    fun getMainListNotesSync(): List<MainListModel>

    @Query("SELECT _id,title,text,type,date,emoji,password from notes WHERE type != 1")
    fun getAllItemsForSearch(): List<SearchModel>

    @Query("SELECT _id,title,type,date,emoji,password from notes WHERE type = 1")
    fun getDrawItemsForSearch(): List<SearchModel>

    /**
     * The pattern adds '%' on both sides, so "ab" matches "Lab notes". ASCII letters match
     * case-insensitively, and any '%' or '_' in text also acts as a wildcard.
     */
    @Query("SELECT _id,title,type,emoji from notes WHERE title LIKE '%' || :text || '%'")
    fun searchText(text: String): List<SearchModel>

    @Query("UPDATE notes SET text = :text WHERE _id = :id")
    fun setNewTextToNote(id: Int, text: String)

    @Query("UPDATE notes SET color = :color WHERE _id = :id")
    fun setNewColorToNote(id: Int, color: String)

    @Query("UPDATE notes SET date = :date WHERE _id = :id")
    fun setDateToNote(id: Int, date: String)

    @Query("UPDATE notes SET password = :password WHERE _id = :id")
    fun setPasswordToNote(id: Int, password: String)

    @Query("SELECT date FROM notes WHERE uid = :uid")
    fun getDateByUID(uid: Long): String?

    @Query("SELECT uid FROM notes WHERE _id = :id")
    fun getUIDbyId(id: Int?): Long

    /**
     * For a primitive Int result with no matching row, Room returns 0. The checkIs*Exists methods
     * rely on the same 0 to mean absent.
     */
    @Query("SELECT _id FROM notes WHERE uid = :uid")
    fun getIdByUID(uid: Long): Int

    @Query("SELECT * FROM notes WHERE uid = :uid")
    fun getNoteByUID(uid: Long): NoteModel?

    @Query("SELECT * FROM notes WHERE uid = :uid AND _id != :id")
    fun getNoteWithSameUID(uid: Long, id: Int): NoteModel?

    @Query("SELECT * FROM notes WHERE date LIKE '%' || :date || '%'")
    fun getNoteByDate(date: Long): NoteModel?

    @Query("SELECT password FROM notes WHERE uid = :uid")
    fun getPasswordForNote(uid: Long): String?

    @Query("SELECT * FROM notes WHERE uid = :uid")
    fun getNotesByUID(uid: Long): List<NoteModel>?

    @Query("SELECT text FROM notes WHERE uid = :uid")
    fun getNoteText(uid: Long): String?

    @Query("SELECT uid FROM notes")
    fun getAllNotesForUID(): List<SyncInitModel>?

    @Query("SELECT _id FROM notes WHERE date LIKE '%' || :date || '%'")
    fun getIdByDate(date: Long): Int

    /**
     * When several titles contain the text, only the _id of the first row returned is given.
     */
    @Query("SELECT _id FROM notes WHERE title LIKE '%' || :title || '%'")
    fun getIdByTitle(title: String): Int

    /**
     * Excludes the note's own row, so it finds another note whose title contains the text.
     */
    @Query("SELECT _id FROM notes WHERE _id != :id AND title LIKE '%' || :title || '%'")
    fun checkForSameNotes(id: Int, title: String): Int

    /**
     * The Long date is compared as text, so 123 matches a stored date "91234".
     */
    @Query("SELECT _id FROM notes WHERE date LIKE '%' || :date || '%' AND title LIKE '%' || :title || '%' ")
    fun checkIsDateTitleExists(date: Long, title: String): Int

    @Query("SELECT _id FROM notes WHERE title LIKE '%' || :title || '%' ")
    fun checkIsTitleExists(title: String): Int

    @Query("SELECT _id FROM notes WHERE date LIKE '%' || :date || '%' ")
    fun checkIsDateExists(date: Long): Int

    @Query("SELECT _id FROM notes WHERE _id = :id ")
    fun checkIsIdExists(id: Int): Int

    @Query("SELECT _id FROM notes WHERE uid = :uid ")
    fun checkIsUIDExists(uid: Long): Int

    /**
     * Room stores the Boolean pinned column as 0 or 1, so these updates set it directly.
     */
    @Query("update notes set pinned = 0 where _id = :itemId")
    fun unpinItem(itemId: Int?)

    @Query("update notes set pinned = 1 where _id = :itemId")
    fun pinItem(itemId: Int?)

    @Query("update notes set uid = :uid where _id = :id")
    fun setUidToNote(id: Int?, uid: Long)

    // Locations
    @Query("SELECT _id,title,text,pinned,date,uid,latLong from notes WHERE latLong is not null")
    fun getAllNotesWithLocations(): List<LocationsModel>

    //Alarms and Notes
    @Query("SELECT * FROM notes WHERE notifyTime IS NOT NULL")
    fun getNotesWithNotification(): List<NoteModel>?

    @Query("DELETE FROM notes WHERE uid = :uid")
    fun deleteByUID(uid: Long)

    /**
     * Every row whose date text contains these digits is deleted, not just one.
     */
    @Query("DELETE FROM notes WHERE date LIKE '%' || :date || '%'")
    fun deleteByDate(date: Long)

    //For WAL
    @RawQuery
    fun checkpoint(supportSQLiteQuery: SupportSQLiteQuery): Int

    /**
     * Counts all rows, with 0 for an empty table.
     */
    @Query("SELECT COUNT(*) FROM notes")
    fun getNumberOfDataInTable(): Int
}
