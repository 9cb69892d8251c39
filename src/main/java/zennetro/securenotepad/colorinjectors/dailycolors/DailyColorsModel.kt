/*
 * Wraps a list of single colors as one daily color set.
 */
package zennetro.securenotepad.colorinjectors.dailycolors

data class DailyColorsModel(
    val colors: List<DailyColorModel>
)
