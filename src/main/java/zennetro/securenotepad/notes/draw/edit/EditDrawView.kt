/*
 * Lets the draw-edit helper push a note's pattern, color, tag, saved bitmap, title and tools into
 * the screen.
 */
package zennetro.securenotepad.notes.draw.edit

import android.graphics.Bitmap

interface EditDrawView {

    fun initNotePattern(patternRes: Int)

    fun initNoteColor(color: String?, isInitial: Boolean = false)

    fun initTag(tag: Int)

    fun loadSavedDraw(bitmap: Bitmap?)

    fun initActionBar(isNew: Boolean, title: String?)

    fun initColor()

    fun initBrushes()

}
