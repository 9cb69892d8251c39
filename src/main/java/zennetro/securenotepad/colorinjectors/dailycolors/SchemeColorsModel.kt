/*
 * Holds one scheme as a plain list of color strings.
 */
package zennetro.securenotepad.colorinjectors.dailycolors

data class SchemeColorsModel(
    val colors: List<String>
)
