/*
 * Keeps note voice recordings as files in a "voices" folder under the app's files directory, one
 * file per note named "<uid>_<millis>.pnv". Recordings are written in by copying bytes, and read
 * back through a CipherInputStream that uses EnHelper's decrypt cipher. Every lookup lists the
 * folder and scans the names, matching by note prefix, base name, full name or substring.
 * getInstance returns one shared helper.
 */
package zennetro.securenotepad.helpers

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import javax.crypto.CipherInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zennetro.securenotepad.utils.isFileOfNote

class VoiceHelper(context: Context){

    /**
     * Files live in the app's private files directory, so the folder is tied to the context passed
     * in.
     */
    private var voiceFolder:File = File(context.filesDir, folderName)

    init {
        val scope = MainScope()
        // The folder is created on Dispatchers.Default, so constructing the helper does not block
        // the caller on disk I/O.
        scope.launch(Dispatchers.Default) {
            if(!voiceFolder.exists()){
                voiceFolder.mkdir()
            }
        }
    }


    fun encodeAndMoveVoice(record:File, noteUID: Long){
        // Compares base names only, so a record "5_100.m4a" counts as present when "5_100.pnv" is
        // stored, and nothing is copied.
        if(isFileExists(record)) return
        else{
            val name= formatVoiceName(noteUID)
            val voice = File(voiceFolder, name)
            FileInputStream(record).use { recordInputStream ->
                FileOutputStream(voice).use { saveVoiceOutPutStream ->
                    val bytes = recordInputStream.readBytes()
                    saveVoiceOutPutStream.write(bytes)
                    saveVoiceOutPutStream.flush()
                }
            }
        }
    }

    /**
     * Takes ownership of inputStream and closes it once its bytes are written under the given
     * name.
     */
    fun writeToFolder(name:String, inputStream:InputStream){
        val voice = File(voiceFolder, name)
        val saveVoiceOutPutStream = FileOutputStream(voice)
        val bytes = inputStream.readBytes()
        saveVoiceOutPutStream.write(bytes)
        saveVoiceOutPutStream.flush()
        saveVoiceOutPutStream.close()
        inputStream.close()
    }

    /**
     * Returns null when no stored file matches the note's uid.
     */
    fun getRecordToNote(noteUID: Long):InputStream?{
        val f = getFileForNote(noteUID) ?: return null
        val path = f.path
        return getVoiceInputStream(path)
    }

    // Looks up the voice file on the IO dispatcher and delivers it on the main thread
    fun getVoiceAsync(uid:Long, callback:(File?)->Unit){
        GlobalScope.launch(Dispatchers.IO) {
            val vf = getFileForNote(uid)
            withContext(Dispatchers.Main){
                callback(vf)
            }
        }
    }

    /**
     * Bytes are decrypted as the caller reads; the caller must close the returned stream, which
     * also closes the file.
     */
    fun getVoiceInputStream(path:String):InputStream{
        val iStream = FileInputStream(File(path))
        val cipher = EnHelper.getNewDecryptCipher()
        return CipherInputStream(iStream, cipher)
    }


    fun getFileForNote(noteUID: Long?):File?{
       // Yields null for a null uid, an unlistable folder or any exception.
       if(noteUID==null) return null
       else try {
                val files=this.voiceFolder.listFiles()
                return files?.find {
                    // Prefix match on "<uid>_", so uid 12 does not match a file named 112_<millis>; the first
                    // hit in listFiles order is returned.
                    it.name.isFileOfNote(noteUID)
                }
       }catch (e:Exception){
            e.printStackTrace()
            return null
        }
    }

    fun delete(noteUID: Long){
        try {
            // Removes only the first matching file, in listFiles order.
            val f = this.voiceFolder.listFiles()?.find { it.name.isFileOfNote(noteUID) }
            f?.delete()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    fun isFileExists(file: File):Boolean{
        return try {
            val files= this.voiceFolder.listFiles()
            val f = files?.find {
                it.nameWithoutExtension == file.nameWithoutExtension
            }
            f!=null
        }catch (e:Exception){
            e.printStackTrace()
            false
        }
    }



    /**
     * Unlike the File overload, the argument is compared directly to stored base names, e.g.
     * "7_123".
     */
    fun isFileExists(file: String):Boolean{
        return try {
            val files= voiceFolder.listFiles()
             val f= files?.find {
                it.nameWithoutExtension ==file
             }
             f!=null
        }catch (e:Exception){
            e.printStackTrace()
            false
        }
    }


    /**
     * Matches the full name including the extension.
     */
    fun isVoiceExists(fileName: String):Boolean{
        return try {
            val files= voiceFolder.listFiles()
            val f=files?.find {
                it.name == fileName
            }
            f!=null
        }catch (e:Exception){
            e.printStackTrace()
            false
        }
    }

    private fun formatVoiceName(noteUID:Long):String{
        // For uid 42 at millis 1000 this gives "42_1000.pnv".
        return "${noteUID}_${System.currentTimeMillis()}.pnv"
    }


    fun isHasVoice(uid:Long):Boolean{
        return try {
            val files= voiceFolder.listFiles()
            // Substring match on the digits anywhere in the name, unlike the prefix rule in
            // getFileForNote: uid 2 also matches "12_5.pnv".
            val f=files?.find { it.name.contains("$uid") }
            f!=null
        }catch (e:Exception){
            e.printStackTrace()
            false
        }
    }

    companion object{
        private const val folderName = "voices"
        private var helper:VoiceHelper? = null

        /**
         * Caches the first helper built; later context arguments are ignored.
         */
        fun getInstance(context: Context):VoiceHelper{
            if(helper!=null) return helper!!
            else{
                val h= VoiceHelper(context)
                helper = h
                return helper!!
            }
        }
    }


}
