/*
 * Groups several color schemes, each a list of color strings.
 */
package zennetro.securenotepad.colorinjectors.dailycolors

data class DailySchemeModel(
    val schemes: List<SchemeColorsModel>
)
