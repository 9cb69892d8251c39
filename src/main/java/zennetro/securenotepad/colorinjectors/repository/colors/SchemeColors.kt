/*
 * Holds the hex strings offered for color schemes as two palettes, which ColorsForSchemeRepository
 * wraps into ColorModel lists.
 */
package zennetro.securenotepad.colorinjectors.repository.colors

object SchemeColors {

    /**
     * Has nine entries, one more than the light palette.
     */
    val darkColorsArray =
        arrayOf(
            "#BB6464",
            "#984500",
            "#F4AB6A",
            "#6D8B74",
            "#4c6e9b",
            "#6b5d5d",
            "#3E2C41",
            "#4D4C7D",
            "#000000"
        )
    val lightColorsArray =
        arrayOf(
            "#FFAFAF",
            "#F9D5A7",
            "#FFFBDF",
            "#CEE5D0",
            "#CCD1E4",
            "#F7F7F7",
            "#DCD7C9",
            "#F6E9E9"
        )


}
