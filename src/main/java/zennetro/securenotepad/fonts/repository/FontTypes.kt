/*
 * Numbered font choices whose ids FontsPrefs stores and lookups match.
 */
package zennetro.securenotepad.fonts.repository

enum class FontTypes(val id: Int) {
    DEFAULT(0),
    VARIANT_1(1),
    VARIANT_2(2),
    VARIANT_3(3)
}
