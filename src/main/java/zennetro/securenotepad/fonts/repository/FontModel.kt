/*
 * Pairs a display name with a FontTypes id for font lists.
 */
package zennetro.securenotepad.fonts.repository

data class FontModel(val fontName: String, val fontId: Int)
