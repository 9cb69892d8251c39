/*
 * Keeps subscription state in the private SharedPreferences file "subShared". The stored values
 * are a bought flag kept as the string "yes" or "not", a token, pending and Acnow flags, the
 * last-check time and a one-time initial-check flag. Instance methods go through prefs, which is
 * null without a Context: writes are then skipped, and getIsPending, getIsAcnow,
 * isSubscriptionBought and isInitialCheckNeeded return false. The companion opens the same file by
 * name from a Context, so its day-with-all-open marker, promo flag and bought check share storage
 * with the instance. Writes use apply, which updates memory at once and saves to disk later.
 */
package zennetro.securenotepad.subs

import android.content.Context
import android.content.SharedPreferences
import zennetro.securenotepad.helpers.SharedHelper
import java.util.Calendar

class SubSharedHelper(val context: Context?) {

    private val sharedSub = "subShared"
    private val subSharedIsBought = "SHARED_SUB_BOUGHT"
    private val rowIsBought = "yes"
    private val rowNotBought = "not"

    private val subSharedToken = "token"
    private val subSharedIsPending = "isPending"
    private val subSharedIsAcnow = "isAcnow"

    private val lastSubCheck = "LAST_SUB_CHECK"

    private val isInitialCheckNeeded = "initial_check"

    private val prefs: SharedPreferences? = context?.getSharedPreferences(sharedSub, Context.MODE_PRIVATE)

    /**
     * Resets only the purchase state: not bought, not pending, not Acnow and no token. The
     * last-check time, initial-check flag, promo flag and day-with-all-open marker are left as
     * they are.
     */
    fun clearData() {
        setIsBought(false)
        setIsPending(false)
        setIsAcnow(false)
        // A null value removes the token key, so getToken then returns null.
        saveToken(null)
    }

    /**
     * Defaults to true until disableInitialCheck stores false.
     */
    fun isInitialCheckNeeded(): Boolean {
        return prefs?.getBoolean(isInitialCheckNeeded, true) ?: false
    }

    fun disableInitialCheck() {
        prefs?.edit()?.putBoolean(isInitialCheckNeeded, false)?.apply()
    }

    private fun getLastCheckMillis(): Long {
        return prefs?.getLong(lastSubCheck, 0L)!!
    }

    fun setLastCheckMillis(millis: Long) {
        prefs?.edit()?.putLong(lastSubCheck, millis)?.apply()
    }

    /**
     * Stores today's day of year (1 to 366) into the file the companion reads, so isDayWithAllOpen
     * reports true for the rest of that day.
     */
    fun startDayWithAllOpen() {
        prefs
            ?.edit()
            ?.putInt(dayWithAllOpen, Calendar.getInstance().get(Calendar.DAY_OF_YEAR))
            ?.apply()
    }

    /**
     * Applies the same rule as the no-argument isCheckNeeded, but passes the answer to the
     * callback synchronously, exactly once on every path.
     */
    fun isCheckNeeded(isNeeded: (Boolean) -> Unit) {
        val lastCheckMillis = getLastCheckMillis()
        // 0 is the default when setLastCheckMillis has never been called, so a first run always
        // needs a check.
        if (lastCheckMillis == 0L) {
            isNeeded.invoke(true)
            return
        }

        val lastCheck = Calendar.getInstance()
        lastCheck.timeInMillis = lastCheckMillis

        val now = Calendar.getInstance()

        // Only the day of month and the month are read; the hour does not matter.
        val lastDay = lastCheck.get(Calendar.DAY_OF_MONTH)
        val lastMonth = lastCheck.get(Calendar.MONTH)

        val today = now.get(Calendar.DAY_OF_MONTH)
        val currentMonth = now.get(Calendar.MONTH)

        // Example: last check on the 3rd, today the 6th of the same month gives 3 + 5 = 8 > 6, so
        // no check. On the 8th, 8 > 8 fails and a check is due. Any day in a different month is
        // due.
        if (lastDay == today) {
            isNeeded.invoke(false)
            return
        }

        // Within the same month, check again only after five days
        if (lastMonth == currentMonth && lastDay + 5 > today) {
            isNeeded.invoke(false)
            return
        }

        isNeeded.invoke(true)
    }

    /**
     * Mirrors the callback version line for line; both must change together to keep the same rule.
     */
    fun isCheckNeeded(): Boolean {
        val lastCheckMillis = getLastCheckMillis()
        if (lastCheckMillis == 0L) {
            return true
        }

        val lastCheck = Calendar.getInstance()
        lastCheck.timeInMillis = lastCheckMillis

        val now = Calendar.getInstance()

        val lastDay = lastCheck.get(Calendar.DAY_OF_MONTH)
        val lastMonth = lastCheck.get(Calendar.MONTH)

        val today = now.get(Calendar.DAY_OF_MONTH)
        val currentMonth = now.get(Calendar.MONTH)

        if (lastDay == today) {
            return false
        }

        // Within the same month, check again only after five days
        if (lastMonth == currentMonth && lastDay + 5 > today) {
            return false
        }

        return true
    }

    /**
     * True only when the stored string equals rowIsBought, and a missing key reads as
     * rowNotBought. isNoAdsBought in the companion compares the same key against the literal
     * "yes", so these constants must stay in step with it.
     */
    fun isSubscriptionBought() = prefs?.getString(subSharedIsBought, rowNotBought)
        ?.equals(rowIsBought) ?: false

    fun setIsBought(status: Boolean) {
        prefs?.edit()?.putString(
            subSharedIsBought, if (status) rowIsBought else rowNotBought
        )?.apply()
    }

    fun setIsBoughtOld() = SharedHelper(context).setRemoveAdsStatus(true)

    fun saveToken(token: String?) {
        prefs?.edit()?.putString(subSharedToken, token)?.apply()
    }

    fun getToken(): String? = prefs?.getString(subSharedToken, null)

    fun getIsPending(): Boolean = prefs?.getBoolean(subSharedIsPending, false) ?: false

    fun setIsPending(status: Boolean) {
        prefs?.edit()?.putBoolean(subSharedIsPending, status)?.apply()
    }

    fun setIsAcnow(status: Boolean) {
        prefs?.edit()?.putBoolean(subSharedIsAcnow, status)?.apply()
    }

    fun getIsAcnow(): Boolean = prefs?.getBoolean(subSharedIsAcnow, false) ?: false

    companion object {
        private const val dayWithAllOpen = "dayWithAllOpen"

        /**
         * -1 is the expired mark that isDayWithAllOpenExpired tests for.
         */
        private fun setDayWithAllOpenExpired(context: Context?) =
            context?.getSharedPreferences("subShared", Context.MODE_PRIVATE)?.edit()
                ?.putInt(dayWithAllOpen, -1)?.apply()

        /**
         * Example: startDayWithAllOpen on day 120 stores 120, and on day 120 this returns true. On
         * day 121 the stored 120 is neither 0 nor -1 and differs from today, so -1 is written and
         * false returned. After that, -1 never equals a day of year. With no stored value the read
         * gives 0 and the result is false.
         */
        fun isDayWithAllOpen(context: Context?): Boolean {

            val today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

            val dayWeekWithAllOpen = context?.getSharedPreferences("subShared", Context.MODE_PRIVATE)
                ?.getInt(dayWithAllOpen, 0)

            // A started day that is not today expires
            if ((dayWeekWithAllOpen == null || dayWeekWithAllOpen != 0)
                && !isDayWithAllOpenExpired(context)
                && (dayWeekWithAllOpen == null || today != dayWeekWithAllOpen)
            ) {
                setDayWithAllOpenExpired(context)
                return false
            }
            return dayWeekWithAllOpen != null && dayWeekWithAllOpen == today
        }

        /**
         * A missing key reads as -1 here, so a day never started also counts as expired. With a
         * null context the comparison is null == -1, which gives false.
         */
        fun isDayWithAllOpenExpired(context: Context?): Boolean {
            return context?.getSharedPreferences("subShared", Context.MODE_PRIVATE)
                ?.getInt(dayWithAllOpen, -1) == -1
        }

        private const val SHARED_SHOW_PROMO = "SHARED_SHOW_PROMO"

        /**
         * Returns null when context is null; otherwise true until setPromoShowed stores false.
         */
        fun canShowPromo(context: Context?) =
            context
                ?.getSharedPreferences("subShared", Context.MODE_PRIVATE)
                ?.getBoolean(SHARED_SHOW_PROMO, true)

        fun setPromoShowed(context: Context?) =
            context?.getSharedPreferences("subShared", Context.MODE_PRIVATE)
                ?.edit()
                ?.putBoolean(SHARED_SHOW_PROMO, false)
                ?.apply()

        fun isNoAdsBought(context: Context?): Boolean {
            val boughtStatus = context?.getSharedPreferences("subShared", Context.MODE_PRIVATE)
                ?.getString("SHARED_SUB_BOUGHT", null)
            return boughtStatus == "yes"
        }
    }
}
