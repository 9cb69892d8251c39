/*
 * Callbacks through which the helper pushes a note's image and title.
 */
package zennetro.securenotepad.showdraw

interface ShowDrawView {
    fun setImage(imageString: String)
    fun setTitle(title: String, color: String)
}
