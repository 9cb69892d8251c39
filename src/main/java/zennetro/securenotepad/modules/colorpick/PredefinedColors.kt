/*
 * Supplies the swatch colours as hex strings. Each call builds a new list: eight fixed entries,
 * then the six in colors.
 */
package zennetro.securenotepad.modules.colorpick

object PredefinedColors {
    private val colors = arrayOf(
        "#ffc0cb",
        "#008080",
        "#e6e6fa",
        "#40e0d0",
        "#c6e2ff",
        "#000000")

    fun generateColorList(): List<String> {
        val colorList = mutableListOf<String>()
        colorList.add("#0F52BA")
        colorList.add("#BCAAA4")
        colorList.add("#50C878")
        colorList.add("#EF7215")
        colorList.add("#F987C5")
        colorList.add("#8e44ad")
        colorList.add("#FF0800")
        colorList.add("#f1c40f")
        // The array entries come last, so they appear after the eight fixed colours in the picker
        // grid.
        colorList.addAll(colors)
        return colorList
    }
}
