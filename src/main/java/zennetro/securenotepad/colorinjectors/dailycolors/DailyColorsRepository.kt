/*
 * Supplies the daily color list to callers and keeps a per-day copy in private SharedPreferences.
 * getDailyColors runs on the main dispatcher and hands a freshly generated list to the callback
 * without reading storage. The refresh path regenerates colors when the stored day of year
 * differs, when the stored JSON is absent or unparsable, or when a refresh is forced. It then
 * writes the JSON, the in-memory cache and the day stamp, in that order.
 */
package zennetro.securenotepad.colorinjectors.dailycolors

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Calendar
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DailyColorsRepository(context: Context): CoroutineScope {

    /**
     * The getter builds a new SupervisorJob on every access, so each launch gets its own parent
     * job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + SupervisorJob()

    private val colorsPrefsName = "daily_colors_prefs"
    private val prefs = context.getSharedPreferences(colorsPrefsName, Context.MODE_PRIVATE)
    private val prefsUpdateDate = "prefsUpdateDate"
    private val prefsColorsJson = "prefsColorsJson"

    private var dailyColorsCached: List<DailyColorModel>? = null

    fun getDailyColors(callback: (List<DailyColorModel>) -> Unit) : Job {
        return launch {
            callback(ColorsGenerator.getColors())
        }
    }

    private suspend fun downloadNewJsonIfNeeded(isForced: Boolean = false) = withContext(Dispatchers.Default) {
        if (isNeedDownload() || isForced) {
            val colors = ColorsGenerator.getColors()
            val json = Gson().toJson(colors)
            saveJson(json)
            dailyColorsCached = colors
            saveNewDay()
        }
    }

    private fun saveNewDay() = launch {
        prefs.edit().putInt(prefsUpdateDate, Calendar.getInstance().get(Calendar.DAY_OF_YEAR)).apply()
    }

    private fun isNeedDownload() : Boolean {
        // The -1 default never equals a day of year (1 to 366), so a first run always regenerates.
        return prefs.getInt(prefsUpdateDate, -1) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR) || getSavedColors() == null
    }

    private fun getSavedColors() : List<DailyColorModel>? {
        return parseColors(prefs.getString(prefsColorsJson, null))
    }

    private fun saveJson(json: String) {
        prefs.edit()
            .putString(prefsColorsJson, json)
            .apply()
    }

    /**
     * Returns null both for missing and for malformed JSON, so callers treat either case as no
     * saved colors.
     */
    private fun parseColors(colorsJson: String?) : List<DailyColorModel>? {
        if (colorsJson == null) {
            return null
        }
        return try {
            val type = object : TypeToken<List<DailyColorModel>>() {}.type
            Gson().fromJson<List<DailyColorModel>>(colorsJson, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
