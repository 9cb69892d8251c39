/*
 * Drawing tool kinds; getSizeByType gives each a stroke size that doubles per step: 7.5, 15, 30.
 */
package zennetro.securenotepad.notes.draw

enum class PencilType {
    PENCIL,
    MARKER,
    BRUSH;

    companion object {
        fun getSizeByType(type: PencilType): Float {
            return when (type) {
                PENCIL -> 7.5f
                MARKER -> 15f
                BRUSH -> 30f
            }
        }
    }

}
