/*
 * Callbacks ShowNoteHelper uses to display a decrypted note.
 */
package zennetro.securenotepad.show

interface ShowNoteView {
    fun setNoteText(text: String)
    fun setActionBarData(title: String, color: String)
}
