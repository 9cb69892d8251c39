/*
 * Room entity holding one uid per row, keyed by that uid.
 */
package zennetro.securenotepad.room.sync

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DeletedModel(
    @PrimaryKey var uid: Long
)
