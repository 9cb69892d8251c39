/*
 * Callbacks EditDrawHelper uses to set up the drawing screen, load the saved bitmap and reflect
 * tool and color changes.
 */
package zennetro.securenotepad.draw.edit

import android.graphics.Bitmap

interface EditDrawView {

    fun initActionBar(title: String?)

    fun loadSavedDraw(bitmap: Bitmap?)

    fun initColor()

    fun initPencil()

    fun initEraser()

    fun changeEraserTint(isEnabled: Boolean)

    fun initNoteColor(color: Int)
}
