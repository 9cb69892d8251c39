/*
 * Room DAO over the DeletedModel table that inserts and deletes rows and reads them by uid or all
 * at once.
 */
package zennetro.securenotepad.room.sync

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface SyncDAO {

    @Insert
    fun insert(delNote: DeletedModel): Long

    @Delete
    fun delete(delNote: DeletedModel)

    @Query("SELECT * FROM DeletedModel WHERE uid = :uid")
    fun getNote(uid: Long): DeletedModel

    @Query("SELECT * FROM DeletedModel")
    fun getAllDeleted(): List<DeletedModel>

}
