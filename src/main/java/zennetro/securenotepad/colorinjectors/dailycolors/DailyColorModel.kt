/*
 * Holds one generated color as its hex string, alpha digits included.
 */
package zennetro.securenotepad.colorinjectors.dailycolors

data class DailyColorModel(val hex: String)
