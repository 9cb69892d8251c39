/*
 * Receives the decrypted text and title, the note color and the attachment flags from the helper;
 * setting up the top list returns a coroutine Job.
 */
package zennetro.securenotepad.notes.plainnote.show

import zennetro.securenotepad.room.Coordinates
import kotlinx.coroutines.Job

interface ShowNoteView {
	fun setNoteText(noteText: String?)
	fun setActionBarData(title: String)
	fun initNoteColor(color: String?)
	fun initTopRecyclerData(withImages: Boolean, coordinates: Coordinates?, hasVoice: Boolean): Job
}
