/*
 * Callbacks the draw helper uses to refresh the action bar, palette, brushes, eraser and note
 * styling.
 */
package zennetro.securenotepad.notes.draw.create

interface CreateDrawView {
    fun initActionBar(title: String?)
    fun initColor()
    fun initBrushes()
    fun initEraser()
    fun changeEraserTint(isEnabled: Boolean)
    fun initNoteColor(color: Int)
    fun initNotePattern(patternRes: Int)
}
