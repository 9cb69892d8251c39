/*
 * A voice-recording entry keyed by its file path.
 */
package zennetro.securenotepad.notes.plainnote.show

import java.io.File

class Voice(val voiceFile: File) : TopRecyclerModels(voiceFile.path)
