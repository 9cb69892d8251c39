/*
 * Receives the title, color and encoded image string that ShowDrawHelper pushes to the screen.
 */
package zennetro.securenotepad.draw.show

interface ShowDrawView {
    fun setTitle(title: String)
    fun initColor(color: Int)
    fun setImage(imageString: String)
}
