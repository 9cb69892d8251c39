/*
 * Room DAO for the trash table: insert returns the new row id, delete matches by primary key, and
 * reads come back as observable LiveData.
 */
package zennetro.securenotepad.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface TrashDao {
    @Insert
    fun insertInTrash(note: TrashModel): Long

    @Delete
    fun deleteFromTrash(note: TrashModel)

    @Query("SELECT * FROM trash")
    fun getAllInTrash(): LiveData<List<TrashModel>>

    @Query("DELETE FROM trash")
    fun deleteAll()
}
