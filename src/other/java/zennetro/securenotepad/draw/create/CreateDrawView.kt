/*
 * Callbacks the drawing helper uses to set up and refresh the screen.
 */
package zennetro.securenotepad.draw.create

interface CreateDrawView {

    fun initActionBar(title: String)
    fun initColor()
    fun initPencil()
    fun initEraser()
    fun initNoteColor(color: Int)
    fun changeEraserTint(enabled: Boolean)
}
