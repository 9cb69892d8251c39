package zennetro.securenotepad.room

import android.graphics.Color
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "categories"
)
data class CategoryModel(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int?,

    @ColumnInfo(name = "title")
    var title: String,

    @ColumnInfo(name = "color")
    var color: String?
){
    companion object{
        /**
         * A null id lets Room assign the key on insert.
         */
        fun new(title: String, color: String?): CategoryModel{
            return CategoryModel(null, title, color)
        }
    }

    /**
     * A null color gives 0. Otherwise Color.parseColor turns, for example, "#FF0000" into
     * 0xFFFF0000, and it throws IllegalArgumentException for text it cannot parse.
     */
    fun getColorInt(): Int {
        return color?.let { Color.parseColor(it) } ?: 0
    }
}
