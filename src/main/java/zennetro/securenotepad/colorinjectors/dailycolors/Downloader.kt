/*
 * Fetches a random color set as raw JSON text from a remote API on the IO dispatcher.
 */
package zennetro.securenotepad.colorinjectors.dailycolors

import zennetro.securenotepad.colorinjectors.log
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object Downloader {

    private const val API_URL = "https://x-colors.yurace.pro/api/random?number=6"

    suspend fun downloadColors(): String? = withContext(Dispatchers.IO) {
        // Any failure, network or otherwise, is printed and turned into a null result.
        try {
            val json = URL(API_URL).readText()
            log(json)
            json
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
