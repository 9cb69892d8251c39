/*
 * Builds ColorSchemeModel values from a base color. Each holds a darker variant, the color itself,
 * text and dialog theme styles, a text color and a flag, all chosen by whether the color counts as
 * light. Light colors get dark-text styles and #212121 text, and other colors get light-text
 * styles and white text. The font-aware builder takes its themes from FontWithThemeRepository
 * instead of fixed styles, and getColorSchemeOrDefault falls back to the color saved by
 * InjectPrefs.
 */
package zennetro.securenotepad.colorinjectors.repository.scheme

import android.content.Context
import android.graphics.Color
import zennetro.securenotepad.colorinjectors.R
import zennetro.securenotepad.colorinjectors.isLightColor
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.repository.InjectPrefs
import zennetro.securenotepad.colorinjectors.toDarkerColor
import zennetro.securenotepad.fonts.repository.FontWithThemeRepository
import java.util.Locale

object ColorSchemeRepository {

    fun getColorSchemeFrom(colorHex: String): ColorSchemeModel {
        val color = Color.parseColor(colorHex)
        return ColorSchemeModel(
            color.toDarkerColor(),
            color,
            if (color.isLightColor()) R.style.DarkTextTheme else R.style.LightTextTheme,
            getTextColorForColor(color),
            if (color.isLightColor()) R.style.DarkTextDialogTheme else R.style.LightTextDialogTheme,
            !color.isLightColor()
        )
    }

    fun getColorSchemeFrom(color: Int): ColorSchemeModel {
        return ColorSchemeModel(
            color.toDarkerColor(),
            color,
            if (color.isLightColor()) R.style.DarkTextTheme else R.style.LightTextTheme,
            getTextColorForColor(color),
            if (color.isLightColor()) R.style.DarkTextDialogTheme else R.style.LightTextDialogTheme,
            !color.isLightColor()
        )
    }

    /**
     * Passes no sixth argument, unlike the other two builders.
     */
    fun getColorSchemeWithFontFrom(context: Context, color: Int): ColorSchemeModel {
        return ColorSchemeModel(
            color.toDarkerColor(),
            color,
            if (color.isLightColor()) {
                FontWithThemeRepository.getDarkTextActivityThemeWithFont(context)
            } else {
                FontWithThemeRepository.getLightTextActivityThemeWithFont(context)
            },
            getTextColorForColor(color),
            if (color.isLightColor()) {
                FontWithThemeRepository.getDarkTextDialogThemeWithFont(context)
            } else {
                FontWithThemeRepository.getLightTextDialogThemeWithFont(context)
            }
        )
    }

    /**
     * Null, blank or any casing of "#ffffff" uses the saved color, so "#FFFFFF" yields the saved
     * scheme while "#336699" is parsed and used.
     */
    fun getColorSchemeOrDefault(context: Context, initColor: String?): ColorSchemeModel {
        return if (initColor.isNullOrBlank() || initColor.toLowerCase(Locale.ROOT) == "#ffffff") {
            getColorSchemeFrom(InjectPrefs.getSavedColor(context))
        } else getColorSchemeFrom(Color.parseColor(initColor))
    }

    fun getTextColorForColor(color: String): Int {
        return getTextColorForColor(Color.parseColor(color))
    }

    /**
     * Shared by every builder here; for example, a light color gets #212121 text.
     */
    fun getTextColorForColor(color: Int): Int {
        return if (color.isLightColor()) Color.parseColor("#212121")
        else Color.parseColor("#ffffff")
    }
}
