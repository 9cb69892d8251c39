/*
 * Maps the dark-theme flag and note row colors to style resource ids and color ints. Every
 * function except intToHexColor branches on Utils.isDarkThemeEnabled. The row-color functions
 * share one rule: exact pure white gets a theme-dependent default. Any other color is judged by
 * relative luminance, where values above 0.5 get black and the rest get white.
 */
package zennetro.securenotepad.helpers

import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import zennetro.securenotepad.R
import zennetro.securenotepad.utils.Utils
import zennetro.securenotepad.utils.getColorPrimaryInt

object StylingHelper {

    fun getDialogStyle(context: Context) =
        if (Utils.isDarkThemeEnabled(context)) R.style.WarningDialogDark
        else R.style.WarningDialog

    fun getAlertDialogStyle(context: Context) =
        if (Utils.isDarkThemeEnabled(context)) R.style.AlertDialogStyleDark
        else R.style.AlertDialogStyle

    fun getBottomSheetStyle(context: Context) =
        if (Utils.isDarkThemeEnabled(context)) R.style.BottomSheetDialogDark
        else R.style.AppTheme

    fun getEditTheme(context: Context) =
        if (Utils.isDarkThemeEnabled(context)) R.style.AppThemeEditWithWindowBlack
        else R.style.AppThemeEditWithWindow

    fun getMainTheme(context: Context) =
        if (Utils.isDarkThemeEnabled(context)) R.style.AppThemeWithWindowBlack
        else R.style.AppThemeEditWithWindow

    fun getTextColorByRowColor(colorHex: String, context: Context): Int {
        val dark = if (Utils.isDarkThemeEnabled(context)) Color.WHITE else Color.BLACK
        return when {
            // The match is an exact, case-sensitive string compare. "#FFFFFF" misses this branch
            // but still gets black through luminance 1.0. For "#000000", luminance is 0, which
            // gives white.
            colorHex == "#ffffff" -> dark
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
            ColorUtils.calculateLuminance(Color.parseColor(colorHex)) > 0.5 -> Color.BLACK
            else -> Color.WHITE
        }
    }

    fun getTextColorByRowColor(color: Int, context: Context): Int {
        val dark = if (Utils.isDarkThemeEnabled(context)) Color.WHITE else Color.BLACK
        return when {
            // This overload compares against fully opaque white, 0xFFFFFFFF.
            color == Color.parseColor("#ffffff") -> dark
            ColorUtils.calculateLuminance(color) > 0.5 -> Color.BLACK
            else -> Color.WHITE
        }
    }

    fun getTintColorByColorHex(colorHex: String, context: Context): Int {
        // On a pure white row, the tint is white in dark theme and the app primary color in light
        // theme.
        val white = if (Utils.isDarkThemeEnabled(context)) Color.WHITE else context.getColorPrimaryInt()
        return when {
            colorHex == "#ffffff" -> white
            ColorUtils.calculateLuminance(Color.parseColor(colorHex)) > 0.5 -> Color.BLACK
            else -> Color.WHITE
        }
    }

    fun getEditScreenThemeBasedOnColorHex(colorHex: String, context: Context): Int? {
        // Pure white returns null, so no style override is given.
        return if (colorHex == "#ffffff") null else {
            val isDarkThemeEnabled = Utils.isDarkThemeEnabled(context)
            // Light rows get the variants chosen for light backgrounds, and dark rows get the
            // standard edit styles. Each pair is split by the dark-theme flag.
            if (ColorUtils.calculateLuminance(Color.parseColor(colorHex)) > 0.5) {
                if (isDarkThemeEnabled) R.style.AppThemeEditWithWindowBlackDarkBarColor else R.style.AppThemeEditWithWindowDarkBarText
            } else {
                if (isDarkThemeEnabled) R.style.AppThemeEditWithWindowBlack else R.style.AppThemeEditWithWindow
            }
        }
    }

    fun getDefaultBackgroundColor(context: Context) =
        if (Utils.isDarkThemeEnabled(context)) ContextCompat.getColor(context, R.color.backgroundColorBlack)
        else ContextCompat.getColor(context, R.color.backgroundColor)

    fun getDefaultActionBarColor(context: Context) =
        if (Utils.isDarkThemeEnabled(context)) ContextCompat.getColor(context, R.color.colorPrimaryBlack)
        else ContextCompat.getColor(context, R.color.colorPrimary)

    fun getDefaultTextColor(context: Context) =
        if (Utils.isDarkThemeEnabled(context)) ContextCompat.getColor(context, R.color.textColorBlack)
        else ContextCompat.getColor(context, R.color.primary_text)

    fun intToHexColor(intColor: Int): String {
        // Masks off the alpha channel and prints six uppercase hex digits, so 0xFF3366CC gives
        // "#3366CC". Color.WHITE gives "#FFFFFF", which the lowercase "#ffffff" checks above do
        // not match.
        return String.format("#%06X", (0xFFFFFF and intColor))
    }
}
