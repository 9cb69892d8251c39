/*
 * Classifies the device's active network as WIFI, CELLULAR or NONE. On API 23 and above it reads
 * the transport capabilities of the active network, and below that it reads the older network-info
 * type. isNetworkConnected builds on getConnectedType and treats any result other than NONE as
 * connected.
 */
package zennetro.securenotepad.helpers.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

object NetworkHelper {
    /**
     * A null context, a missing ConnectivityManager, no active network or an unrecognised
     * transport each yield NONE rather than an exception.
     */
    fun getConnectedType(context: Context?): NetworkType {
        if (context == null) {
            return NetworkType.NONE
        }
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cm?.let {
                return cm.getNetworkCapabilities(cm.activeNetwork)?.let {
                    // The checks run in order, so a network that reports both the Wi-Fi and VPN
                    // transports resolves to WIFI at the first branch.
                    when {
                        it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                            NetworkType.WIFI
                        }
                        it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                            NetworkType.CELLULAR
                        }
                        it.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> {
                            NetworkType.WIFI
                        }
                        else -> NetworkType.NONE
                    }
                } ?: NetworkType.NONE
            }
        } else {
            cm?.activeNetworkInfo?.let {
                return when {
                    it.type == ConnectivityManager.TYPE_WIFI -> {
                        NetworkType.WIFI
                    }
                    it.type == ConnectivityManager.TYPE_MOBILE -> {
                        NetworkType.CELLULAR
                    }
                    it.type == ConnectivityManager.TYPE_VPN -> {
                        NetworkType.CELLULAR
                    }
                    else -> NetworkType.NONE
                }
            } ?: NetworkType.NONE

        }
        // Reached when cm is null, or below API 23 when there is no active network info; both
        // cases give NONE.
        return NetworkType.NONE
    }

    /**
     * Only NONE maps to false, through the else branch.
     */
    fun isNetworkConnected(context: Context?) = when (getConnectedType(context)) {
        NetworkType.WIFI -> true
        NetworkType.CELLULAR -> true
        else -> false
    }
}
