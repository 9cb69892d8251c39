/*
 * Pairs a nullable row id with a Long uid, nothing more.
 */
package zennetro.securenotepad.room

data class SyncInitModel(
    var _id: Int?,
    var uid: Long
)
