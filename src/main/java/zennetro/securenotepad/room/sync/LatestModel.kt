/*
 * Room entity pairing a timestamp with a uid list; _id defaults to 1, so rows built without it
 * share one key.
 */
package zennetro.securenotepad.room.sync

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class LatestModel(
    var lastUpdate: Long,
    var uids: List<Long>,
    @PrimaryKey val _id: Int = 1
)
