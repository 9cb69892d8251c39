package zennetro.securenotepad.room

import androidx.room.TypeConverter
import com.google.gson.Gson

class Converters {

    @TypeConverter
    fun coordinatesToString(value: Coordinates?): String? = value?.let { Gson().toJson(it) }

    @TypeConverter
    fun stringToCoordinates(value: String?): Coordinates? = value?.let { Gson().fromJson(it, Coordinates::class.java) }
}
