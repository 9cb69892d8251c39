/*
 * Holds an optional reminder time and decides whether it counts as set.
 */
package zennetro.securenotepad.notification

class NotifyModel (
    var time: Long? = null
) {
    companion object {
        /**
         * Null and 0 both mean unset; for example, checkIsTimeSet(0) is false.
         */
        fun checkIsTimeSet(time: Long?): Boolean {
            return time != null && time != 0.toLong()
        }
    }

    fun isTimeSet(): Boolean {
        return checkIsTimeSet(time)
    }
}
