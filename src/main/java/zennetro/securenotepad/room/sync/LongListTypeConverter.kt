/*
 * Room type converters that write a list of Longs as a Gson JSON array string and parse such a
 * string back into an Array<Long>.
 */
package zennetro.securenotepad.room.sync

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class LongListTypeConverter {

    @TypeConverter
    fun stringToLongList(value: String?): Array<Long> {
        // A null column gives an empty array, not null.
        if (value == null) return emptyArray()

        val gson = Gson()
        val type = object : TypeToken<Array<Long>>() {}.type

        return gson.fromJson(value, type)
    }

    @TypeConverter
    fun longListToString(list: List<Long>): String {
        val gson = Gson()

        return gson.toJson(list)
    }

}
