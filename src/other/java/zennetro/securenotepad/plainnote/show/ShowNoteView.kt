/*
 * Display callbacks the note helper drives for text, title, color and the top list, whose loading
 * returns a Job.
 */
package zennetro.securenotepad.plainnote.show

import zennetro.securenotepad.room.Coordinates
import kotlinx.coroutines.Job

internal interface ShowNoteView {
     fun setNoteText(text: String)
     fun setActionBarData(title: String)
     fun initNoteColor(color: Int)
     fun initTopRecyclerData(withImages:Boolean,coordinates: Coordinates?):Job
}
