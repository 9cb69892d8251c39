/*
 * Image entry for the top list, convertible to an ImageModel with the same path, flag and Uri.
 */
package zennetro.securenotepad.plainnote.show

import android.net.Uri
import zennetro.securenotepad.room.ImageModel

class Image(val path:String, val isSaved:Boolean = false, val uri: Uri? = null):TopRecyclerModels(){
    fun toImageModel(): ImageModel {
        return ImageModel(path,isSaved,uri)
    }
}
