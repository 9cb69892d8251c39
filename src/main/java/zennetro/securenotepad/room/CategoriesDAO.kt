/*
 * Room generates access to the categories table: insert returns the new row id, delete matches by
 * primary key, and reads come in three forms.
 */
package zennetro.securenotepad.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface CategoriesDAO {

    @Insert
    fun insert(category: CategoryModel): Long

    /**
     * The same query is offered three ways: LiveData and Flow re-emit when categories changes, and
     * the Sync variant blocks the calling thread.
     */
    @Query("select * from categories")
    fun getAllCategories(): LiveData<List<CategoryModel>>

    @Query("select * from categories")
    fun getAllCategoriesSync(): List<CategoryModel>

    @Query("select * from categories")
    fun getAllCategoriesFlow(): Flow<List<CategoryModel>>

    @Query("select * from categories where id = :id")
    fun getCategoryById(id: Int): CategoryModel

    @Delete
    fun delete(category: CategoryModel)
}
