package zennetro.securenotepad.room

import com.google.android.gms.maps.model.LatLng
import zennetro.securenotepad.notes.plainnote.show.Location
import java.io.Serializable

/**
 * A note's location; stored in its column as Gson JSON (see Converters).
 */
data class Coordinates(val lat: Double?, val lon: Double?, val address: String? = null) : Serializable {

    fun toLatLng() = LatLng(lat!!, lon!!)

    fun toLocation() = Location(lat, lon, address)
}
