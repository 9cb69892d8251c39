/*
 * Maps each of the six filled pattern drawables to a fixed code from 1001 to 1006 and back, and
 * the two functions are inverse for those six.
 */
package zennetro.securenotepad.notes.draw

import zennetro.securenotepad.R

object PatternHelper {

    /**
     * Any other resource id maps to 0.
     */
    fun patternToInt(resId: Int): Int {
        return when (resId) {
            R.drawable.draw_pattern_1_filled -> 1001
            R.drawable.draw_pattern_2_filled -> 1002
            R.drawable.draw_pattern_3_filled -> 1003
            R.drawable.draw_pattern_4_filled -> 1004
            R.drawable.draw_pattern_5_filled -> 1005
            R.drawable.draw_pattern_6_filled -> 1006
            else -> 0
        }
    }

    /**
     * Example: intToPattern(1003) returns draw_pattern_3_filled, and patternToInt of that drawable
     * gives 1003 again; 0 or any other code returns 0.
     */
    fun intToPattern(intFromDB: Int): Int {
        return when (intFromDB) {
            1001 -> R.drawable.draw_pattern_1_filled
            1002 -> R.drawable.draw_pattern_2_filled
            1003 -> R.drawable.draw_pattern_3_filled
            1004 -> R.drawable.draw_pattern_4_filled
            1005 -> R.drawable.draw_pattern_5_filled
            1006 -> R.drawable.draw_pattern_6_filled
            else -> 0
        }
    }

}
