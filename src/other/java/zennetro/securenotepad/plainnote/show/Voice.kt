/*
 * Holds a single File, making it one kind of TopRecyclerModels value.
 */
package zennetro.securenotepad.plainnote.show

import java.io.File

class Voice(val voiceFile: File) : TopRecyclerModels()
