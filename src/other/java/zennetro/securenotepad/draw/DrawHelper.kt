/*
 * Keeps the drawing screen's tool state and title, and turns the canvas into a stored note. The
 * fragment calls init with itself and then initViews, which has it wire up its action bar, colour
 * and pen controls; unlink clears that link. saveNewNote compresses the canvas bitmap to PNG and
 * Base64 on a background AsyncTask. Back on the main thread, it stores an encrypted title, the
 * encoded image and the chosen note colour through the DAO, then closes the activity with
 * RESULT_OK.
 */
package zennetro.securenotepad.draw

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.AsyncTask
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar

import zennetro.securenotepad.R
import zennetro.securenotepad.ShowEditActivity
import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.room.NoteModel
import zennetro.securenotepad.utils.DrawView
import zennetro.securenotepad.utils.EnHelper
import zennetro.securenotepad.utils.Utils

import java.io.ByteArrayOutputStream

class DrawHelper {

    /**
     * Nullable so that unlink can clear it; initViews does nothing while it is null.
     */
    private var view: DrawFragmentView? = null
    private var currentPencilType = PencilType.PENCIL
    private var currentColorType = ColorType.BLACK
    /**
     * The note colour chosen in the colour picker; it is saved with the note and used to tint the
     * menu icon.
     */
    private var color: String = "#ffffff"
    private val encryption = EnHelper.getEncryption()
    /**
     * Mirrors the title field after every text change and is read when saving.
     */
    private var actionBarText = ""

    fun init(view: DrawFragmentView){
        this.view = view
    }

    /**
     * Call after init and once the fragment's view exists, since each callback looks up views in
     * it.
     */
    fun initViews(){
        view?.initActionBar()
        view?.initColor()
        view?.initPencil()
    }

    enum class PencilType{
        PENCIL,
        MARKER,
        BRUSH
    }

    enum class ColorType{
        BLACK,
        BLUE,
        GREEN,
        ORANGE,
        PINK,
        RED
    }

    fun setPencilType(type: PencilType){
        currentPencilType = type
    }

    fun getPencilType() = currentPencilType

    fun setPencilColor(color: ColorType){
        currentColorType = color
    }

    fun getColor() = currentColorType

    /**
     * Builds the shared title field and keeps actionBarText equal to its full contents after every
     * edit.
     */
    fun makeTitleEditText(context: Context): EditText{
        return ShowEditActivity.makeTitleEditText(context).apply {
            addTextChangedListener(object : TextWatcher{
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int,
                                               count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int,
                                           before: Int, count: Int) {
                    actionBarText = s.toString()
                }
            })
        }
    }

    fun showColorPickDialog(item: MenuItem?, activity: AppCompatActivity?){
        // The callback overwrites color with the picked value, which setBlankColorToItem and
        // saveNewNote later read.
        ShowEditActivity.showColorPickDialog(item, activity) {
            color = it
        }
    }

    fun setBlankColorToItem(item: MenuItem?){
        // MULTIPLY blends the colour with the icon's own pixels rather than replacing them.
        item?.icon?.setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY)
    }

    fun saveNewNote(view: View?, activity: AppCompatActivity?, db: AppDatabase){
        val drawView = view?.findViewById<DrawView>(R.id.drawingView)
        val bitmap: Bitmap? = drawView?.imageBitmap
        //show progress bar
        view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
        // The bitmap is read on the main thread and only its encoding runs in the background; this
        // lambda runs from onPostExecute on the main thread.
        AsyncSaveDraw{
            view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
            if (it != null){
                db.notesDao().addNote(
                        NoteModel(
                                null,
                                encryption.encryptOrNull(
                                        if (actionBarText.isBlank())
                                            "Draw#${System.currentTimeMillis()}"
                                        else actionBarText
                                ),
                                it,
                                color,
                                System.currentTimeMillis().toString(),
                                Utils.TYPE_DRAW,
                                null,
                                null
                        )
                )
                // Reached only for a non-null result; the activity then closes with OK so its
                // caller can react.
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }.execute( bitmap )
    }

    fun unlink(){
        view = null
    }

    /**
     * The listener is invoked from onPostExecute, so it runs on the main thread after
     * doInBackground finishes.
     */
    class AsyncSaveDraw(var listener: (String?) -> Unit): AsyncTask<Bitmap, Void, String>() {

        override fun doInBackground(vararg params: Bitmap?): String {
            // Only the first bitmap passed to execute is encoded.
            return bitmapToString(params[0])
        }

        fun bitmapToString(bitmap: Bitmap?): String {
            val baos = ByteArrayOutputStream()
            // PNG is lossless, so the quality value of 100 has no effect; a null bitmap writes
            // nothing.
            bitmap?.compress(Bitmap.CompressFormat.PNG, 100, baos)
            val imageBytes = baos.toByteArray()
            // Base64.DEFAULT inserts line breaks into long output, and this text is the value
            // handed to NoteModel.
            return Base64.encodeToString(imageBytes, Base64.DEFAULT)
        }

        override fun onPostExecute(result: String?) {
            listener.invoke(result)
        }

    }
}
