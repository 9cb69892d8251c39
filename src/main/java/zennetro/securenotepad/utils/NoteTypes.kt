/*
 * Holds the integer note-type codes and a drawable lookup; PLAIN and any unrecognized code both
 * map to ic_note.
 */
package zennetro.securenotepad.utils

import zennetro.securenotepad.R

object NoteTypes {
    const val PLAIN = 0
    const val DRAW = 1
    const val LIST = 2


    fun getNoteTypeIconRes(type: Int): Int {
        return when (type) {
            DRAW -> R.drawable.ic_draw
            LIST -> R.drawable.ic_list
            else -> R.drawable.ic_note
        }
    }
}
