/*
 * Receives a note's title, color, image string and pattern resource for display.
 */
package zennetro.securenotepad.notes.draw.show

interface ShowDrawView {
	fun setTitle(title: String)
	fun initColor(color: String?)
	fun setImage(imageString: String?)
	fun initPattern(patternRes: Int)
}
