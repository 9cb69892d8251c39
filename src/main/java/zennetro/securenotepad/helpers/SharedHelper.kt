/*
 * Reads and writes app settings in one private SharedPreferences file. Instance members use a
 * prefs handle fetched once at construction, while companion functions fetch the file again from
 * whatever context they are given, so code without an instance can read the same keys. Several
 * instance getters delegate to those companion functions, so both routes read identical keys and
 * defaults. Every write goes through apply, and each getter substitutes a fixed default when its
 * key is absent. The ad-free state combines the stored purchase flag with SubSharedHelper.
 */
package zennetro.securenotepad.helpers

import android.content.Context
import android.content.SharedPreferences
import zennetro.securenotepad.subs.SubSharedHelper

/**
 * App settings kept in the "sec_notes" preferences file. With a null context every setter does
 * nothing and every getter returns its default.
 */
class SharedHelper(private val context: Context?) {

    /**
     * Resolved once; a null context leaves it null, and each safe call below then short-circuits.
     */
    private val prefs: SharedPreferences? = prefs(context)

    /**
     * Each put opens a new editor and applies it; apply updates the in-memory values at once and
     * writes to disk in the background, so a read right after sees the new value.
     */
    private fun put(key: String, value: Boolean) = prefs?.edit()?.putBoolean(key, value)?.apply()
    private fun put(key: String, value: String?) = prefs?.edit()?.putString(key, value)?.apply()
    private fun put(key: String, value: Int) = prefs?.edit()?.putInt(key, value)?.apply()

    /**
     * Defaults to true so a fresh install, with no key written yet, counts as a first launch;
     * IntroEnd is what sets it to false.
     */
    var isFirstLaunch: Boolean
        get() = prefs?.getBoolean(SHARED_FIRST_LAUNCH, true) ?: true
        set(value) { put(SHARED_FIRST_LAUNCH, value) }

    val isTagsMenuDisabled: Boolean
        get() = prefs?.getBoolean(SHARED_DISABLE_TAGS_MENU, false) ?: false

    fun setIsTagsMenuDisabled(status: Boolean) = put(SHARED_DISABLE_TAGS_MENU, status)

    /**
     * The stored password is encrypted; "nununull" means none is set.
     */
    val password: String?
        get() = getPassword(context)

    /**
     * Stores the argument as given; a null goes through putString, which removes the key, so the
     * companion getter then falls back to NO_PASSWORD.
     */
    fun setNewPassword(password: String?) = put(SHARED_PASSWORD, password)

    /**
     * Writes the sentinel instead of removing the key; either way getPassword then returns
     * NO_PASSWORD.
     */
    fun resetPassword() = put(SHARED_PASSWORD, NO_PASSWORD)

    val hint: String?
        get() = prefs?.getString(SHARED_HINT, null)

    fun saveHint(hint: String) = put(SHARED_HINT, hint)

    val restorationQuestion: String?
        get() = prefs?.getString(SHARED_QUESTION, null)

    fun saveRestorationQuestion(question: String) = put(SHARED_QUESTION, question)

    /**
     * The callback runs synchronously on the caller's thread before this returns, with null when
     * no answer was saved.
     */
    fun getRestorationAnswer(onResult: (String?) -> Unit) = onResult(prefs?.getString(SHARED_ANSWER, null))

    fun saveRestorationAnswer(answer: String) = put(SHARED_ANSWER, answer)

    /**
     * One of 14, 18, 22 or 26; 18 when unset.
     */
    fun getSavedTextSize(): Int = prefs?.getInt(TEXT_SIZE, 18) ?: 18

    fun saveNewTextSize(size: Int) = put(TEXT_SIZE, size)

    /**
     * Checks like this one delegate to the companion with the constructor context, re-reading the
     * file rather than using prefs.
     */
    fun isDisableLockScreenEnabled(): Boolean = isLockScreenDisabled(context)

    fun setDisableLockScreenStatus(status: Boolean) = put(SHARED_DISABLE_LS, status)

    fun isDisableTitleEnabled(): Boolean = isDisableTitleEnabled(context)

    fun setDisableTitleStatus(status: Boolean) = put(SHARED_DISABLE_TITLE, status)

    fun isWordsCounterEnabled(): Boolean = isWordsCounterEnabled(context)

    fun setWordsCounterStatus(status: Boolean) = put(SHARED_WORDS_COUNTER, status)

    /**
     * There is no instance getter for this flag; it is read through the companion
     * isDateAsTitleEnabled.
     */
    fun setDateAsTitle(status: Boolean) = put(SHARED_DATE_AS_TITLE, status)

    fun isDisableFingerprintEnabled(): Boolean = prefs?.getBoolean(SHARED_DISABLE_FP, false) ?: false

    fun setDisableFingerprintStatus(status: Boolean) = put(SHARED_DISABLE_FP, status)

    fun isIntruderSnapshotEnabled(): Boolean = isIntruderSnapshotEnabled(context)

    fun setIntruderSnapshotStatus(status: Boolean) = put(SHARED_INTRUDER, status)

    /**
     * Seconds: -1 (off), 5, 10 or 30.
     */
    fun getPasswordDelay(): Int = getPasswordDelay(context)

    fun savePasswordDelay(seconds: Int) = put(SHARED_PASSWORD_DELAY, seconds)

    fun deleteNotInDriveEnabled(): Boolean = isDeleteNotInDriveEnabled(context)

    fun setDeleteNotInDrive(status: Boolean) = put(SHARED_DELETE_NOT_IN_DRIVE, status)

    /**
     * The one-time "remove ads" purchase; set only by a purchase or its restore.
     */
    fun setRemoveAdsStatus(status: Boolean) = put(SHARED_REMOVE_ADS, status)

    /**
     * These strings are the stored key names; renaming one orphans values already saved under the
     * old name.
     */
    companion object {
        private const val SHARED_NAME = "sec_notes"
        private const val SHARED_DISABLE_LS = "SHARED_DISABLE_LS"
        private const val SHARED_FIRST_LAUNCH = "SHARED_FIRST_LAUNCH"
        private const val SHARED_DISABLE_TAGS_MENU = "SHARED_DISABLE_TAGS_MENU"
        private const val SHARED_PASSWORD = "SHARED_PASSWORD"
        private const val SHARED_HINT = "SHARED_HINT"
        private const val SHARED_QUESTION = "SHARED_QUESTION"
        private const val SHARED_ANSWER = "SHARED_ANSWER"
        private const val TEXT_SIZE = "text_size"
        private const val SHARED_DISABLE_TITLE = "SHARED_DISABLE_TITLE"
        private const val SHARED_DATE_AS_TITLE = "SHARED_DATE_AS_TITLE"
        private const val SHARED_WORDS_COUNTER = "SHARED_WORDS_COUNTER"
        private const val SHARED_DISABLE_FP = "SHARED_DISABLE_FP"
        private const val SHARED_INTRUDER = "SHARED_INTRUDER"
        private const val SHARED_NEW_INTRUDER = "SHARED_NEW_INTRUDER"
        private const val SHARED_PASSWORD_DELAY = "SHARED_PASSWORD_DELAY"
        private const val SHARED_DELETE_NOT_IN_DRIVE = "SHARED_DELETE_NOT_IN_DRIVE"
        private const val SHARED_REMOVE_ADS = "SHARED_REMOVE_ADS"
        private const val SHARED_CHECK_UIDS_DONE = "SHARED_CHECK_UIDS_DONE"

        private fun prefs(context: Context?): SharedPreferences? =
            context?.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)

        // Shared read for flags that default to false, so an unset key and a null context both
        // read as false.
        private fun bool(context: Context?, key: String) = prefs(context)?.getBoolean(key, false) ?: false

        /**
         * True only after the one-time purchase or a subscription was bought.
         */
        fun isAdsDisabled(context: Context?): Boolean =
            isAdsRemoved(context) || SubSharedHelper.isNoAdsBought(context)

        fun isAdsRemoved(context: Context?): Boolean = bool(context, SHARED_REMOVE_ADS)

        fun isLockScreenDisabled(context: Context?): Boolean = bool(context, SHARED_DISABLE_LS)

        // Falls back to -1 both when the key is unset and when the context is null.
        fun getPasswordDelay(context: Context?): Int = prefs(context)?.getInt(SHARED_PASSWORD_DELAY, -1) ?: -1

        fun getPassword(context: Context?): String? = prefs(context)?.getString(SHARED_PASSWORD, NO_PASSWORD)

        fun isIntruderSnapshotEnabled(context: Context?): Boolean = bool(context, SHARED_INTRUDER)

        fun isNewIntruder(context: Context?): Boolean = bool(context, SHARED_NEW_INTRUDER)

        // Inverted flag: true until setCheckUIDSDone has written the done marker once.
        fun isCheckUIDSNeeded(context: Context?): Boolean = !bool(context, SHARED_CHECK_UIDS_DONE)

        fun setCheckUIDSDone(context: Context?) {
            prefs(context)?.edit()?.putBoolean(SHARED_CHECK_UIDS_DONE, true)?.apply()
        }

        fun setNewIntruderSnapshot(context: Context?, status: Boolean) {
            prefs(context)?.edit()?.putBoolean(SHARED_NEW_INTRUDER, status)?.apply()
        }

        fun isDisableTitleEnabled(context: Context?): Boolean = bool(context, SHARED_DISABLE_TITLE)

        fun isDateAsTitleEnabled(context: Context?): Boolean = bool(context, SHARED_DATE_AS_TITLE)

        // Same key and default as getSavedTextSize, returned as a Float, e.g. an unset value gives
        // 18f.
        fun getTextSize(context: Context?): Float = (prefs(context)?.getInt(TEXT_SIZE, 18) ?: 18).toFloat()

        fun isWordsCounterEnabled(context: Context?): Boolean = bool(context, SHARED_WORDS_COUNTER)

        fun isDeleteNotInDriveEnabled(context: Context?): Boolean = bool(context, SHARED_DELETE_NOT_IN_DRIVE)

        /**
         * Stored in place of a password when none is set.
         */
        const val NO_PASSWORD = "nununull"
    }
}
