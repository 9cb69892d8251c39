/*
 * Callback that ColoredActivity invokes with its current scheme from notifyColorChanged.
 */
package zennetro.securenotepad.colorinjectors.model

interface OnColorChanged {
    fun onColorChanged(newColorScheme: ColorSchemeModel)
}
