/*
 * Serializable record of one entry's title, date, color, type, uid and optional coordinates.
 */
package zennetro.securenotepad.room

import java.io.Serializable

data class LocationsModel(
    var _id: Int?,
    var date: String?,
    var title: String,
    var color: String? = null,
    var type: Int? = null,
    var uid: Long,
    var latLong: Coordinates? = null
) : Serializable
