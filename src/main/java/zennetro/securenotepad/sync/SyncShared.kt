/*
 * Keeps sync purchase and enablement flags, a first-use day and month, and a last-check day in one
 * private preferences file. Getters fall back to false or -1 when unset. isSyncCheckRequired both
 * reads and rewrites the last-check day.
 */
package zennetro.securenotepad.sync

import android.content.Context
import android.content.SharedPreferences

import zennetro.securenotepad.utils.Utils

import java.util.Calendar

internal class SyncShared(context: Context) {
    private val syncSharedName = "pn_sync_settings"
    private val SHARED_SYNC_BOUGHT = "SHARED_SYNC_BOUGHT"
    private val SHARED_SYNC_ENABLED = "SHARED_SYNC_ENABLED"
    private val SHARED_SYNC_FIRST_DAY = "SHARED_SYNC_FIRST_DAY"
    private val SHARED_SYNC_FIRST_MONTH = "SHARED_SYNC_FIRST_MONTH"

    private val LAST_DAY = "IS_NEW_DAY"

    private val sharedPrefs =
        context.getSharedPreferences(syncSharedName, Context.MODE_PRIVATE)

    fun isSyncBought(): Boolean = sharedPrefs?.getBoolean(SHARED_SYNC_BOUGHT, false) == true

    fun setSyncNotBought(): Unit? = sharedPrefs?.edit()?.putBoolean(SHARED_SYNC_BOUGHT, false)?.apply()

    fun setSyncBought(): Unit? = sharedPrefs?.edit()?.putBoolean(SHARED_SYNC_BOUGHT, true)?.apply()

    fun isSyncEnabled(): Boolean = sharedPrefs?.getBoolean(SHARED_SYNC_ENABLED, false) == true

    /**
     * Flips the enabled flag on a new editor, but nothing is stored until the caller applies or
     * commits the returned editor.
     */
    fun setSyncEnabled(): SharedPreferences.Editor? =
        sharedPrefs?.edit()?.putBoolean(SHARED_SYNC_ENABLED, !isSyncEnabled())

    fun setFirstDay(day: Int): Unit? = sharedPrefs?.edit()?.putInt(SHARED_SYNC_FIRST_DAY, day)?.apply()

    /**
     * Returns -1 until setFirstDay has stored a value.
     */
    fun getFirstDay(): Int? = sharedPrefs?.getInt(SHARED_SYNC_FIRST_DAY, -1)

    fun setFirstMonth(month: Int): Unit? = sharedPrefs?.edit()?.putInt(SHARED_SYNC_FIRST_MONTH, month)?.apply()

    fun getFirstMonth(): Int? = sharedPrefs?.getInt(SHARED_SYNC_FIRST_MONTH, -1)

    // True at most once per day of month, and only while the device is online
    fun isSyncCheckRequired(context: Context): Boolean {
        var required = false
        val c = Calendar.getInstance()
        // The 999 default matches no day of month, so the first online call returns true. With 5
        // stored, a call on the 6th while online stores 6 and returns true. A call while offline
        // stores nothing.
        if (sharedPrefs.getInt(LAST_DAY,999) != c.get(Calendar.DAY_OF_MONTH) && Utils.isDeviceOnline(context)) {
            sharedPrefs.edit().putInt(LAST_DAY, Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).apply()
            required = true
        }

        return required
    }
}
