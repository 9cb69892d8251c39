/*
 * Shared string constants: hex codes for note colors, keys for passing values between screens,
 * bullet characters for lists, a fragment tag, a preference key and the FileProvider authority.
 */
package zennetro.securenotepad.utils

object Constants {

    const val COLOR_STANDARD = "#ffffff"
    const val COLOR_RED = "#FF0800"
    const val COLOR_GREEN = "#50C878"
    const val COLOR_BLUE = "#0F52BA"
    const val COLOR_YELLOW = "#f1c40f"
    const val COLOR_PINK = "#F987C5"
    const val COLOR_BROWN = "#BCAAA4"
    const val COLOR_PURPLE = "#8e44ad"
    const val COLOR_ORANGE = "#EF7215"

    const val TYPE = "TYPE"

    const val SHOW_NOTE_ID = "SHOW_NOTE_ID"

    const val IS_NEW_NOTE = "IS_NEW_NOTE"

    /**
     * Filled and hollow circles used as list item markers.
     */
    const val LIST_FILLED_ICON = "●"
    const val LIST_NOT_FILLED_ICON = "○"

    const val AUTH_FRAGMENT_TAG = "AUTH_FRAGMENT_TAG"

    const val SHARED_FIRST_LAUNCH = "SHARED_FIRST_LAUNCH"

    /**
     * Must equal the FileProvider authority declared in the manifest, or URIs for shared files
     * cannot be built.
     */
    const val FILE_PROVIDER_AUTHORITY = "zennetro.securenotepad.fileprovider"
}
