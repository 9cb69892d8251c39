/*
 * Stores the chosen adapter type in private shared preferences and mirrors it into a shared
 * LiveData so observers learn when it changes.
 */
package zennetro.securenotepad.main.adapters

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object AdapterPrefs {
    private const val adapterTypeName = "adapter_type"
    private const val sharedPrefsName = "adapter_prefs"
    internal val adapterLiveData = MutableLiveData<Int>()

    /**
     * Returns 0 while no type has been saved.
     */
    fun getAdapterType(context: Context): Int = getSharedPrefs(context).getInt(adapterTypeName, 0)
    fun saveAdapterType(context: Context, type: Int): Job = MainScope().launch {
        getSharedPrefs(context).edit().putInt(adapterTypeName, type).apply()
        adapterLiveData.postValue(type)
    }
    /**
     * The LiveData is seeded from preferences only while it holds no value, and postValue delivers
     * later, so the returned LiveData can still be empty right after this call.
     */
    fun getAdapterLiveData(context: Context): LiveData<Int> = adapterLiveData.also { if (adapterLiveData.value == null) adapterLiveData.postValue(getAdapterType(context)) }

    private fun getSharedPrefs(c: Context): SharedPreferences = c.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE)
}
