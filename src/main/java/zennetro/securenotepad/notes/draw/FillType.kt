/*
 * Fill kinds, each carrying the menu item id used by FillPopupMenu.
 */
package zennetro.securenotepad.notes.draw

enum class FillType(val id: Int) {
    COLOR(1),
    PATTERN(2)
}
