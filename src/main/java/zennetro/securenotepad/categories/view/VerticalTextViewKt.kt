@file:JvmName("VerticalTextViewKt")

package zennetro.securenotepad.categories.view

/**
 * Rotation in degrees: 270 turns content a quarter turn counter-clockwise.
 */
private const val VERTICAL_ROTATION = 270f
