/*
 * These are the connection categories NetworkHelper reports; NONE also covers unrecognised
 * transports.
 */
package zennetro.securenotepad.helpers.network

enum class NetworkType {
    NONE,
    WIFI,
    CELLULAR
}
