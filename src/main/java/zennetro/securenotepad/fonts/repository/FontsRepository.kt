/*
 * Resolves font ids to Typeface objects from bundled font resources and supplies FontModel entries
 * naming the choices.
 */
package zennetro.securenotepad.fonts.repository

import android.content.Context
import android.graphics.Typeface

import androidx.core.content.res.ResourcesCompat

import zennetro.securenotepad.fonts.R

object FontsRepository {

    /**
     * DEFAULT and any unmatched id, say 9, return Typeface.DEFAULT; the other three load from
     * R.font through ResourcesCompat, whose nullable result this passes on.
     */
    fun getFontById(context: Context, id: Int): Typeface? {
        return when (id) {
            FontTypes.VARIANT_1.id -> {
                ResourcesCompat.getFont(context, R.font.variant_1)
            }
            FontTypes.VARIANT_2.id -> {
                ResourcesCompat.getFont(context, R.font.variant_2)
            }
            FontTypes.VARIANT_3.id -> {
                ResourcesCompat.getFont(context, R.font.variant_3)
            }
            else
            -> Typeface.DEFAULT
        }
    }


    /**
     * Holds four entries, one per FontTypes value.
     */
    val fontsList = listOf(
        FontModel(fontName = "System Default", fontId = FontTypes.DEFAULT.id),
        FontModel(fontName = "Tinos", fontId = FontTypes.VARIANT_1.id),
        FontModel(fontName = "Itim", fontId = FontTypes.VARIANT_2.id),
        FontModel(fontName = "Itim", fontId = FontTypes.VARIANT_3.id),
    )

    /**
     * Builds a new mutable list on every call, holding DEFAULT, VARIANT_1 and VARIANT_2 entries in
     * that order.
     */
    fun getFontsList(context: Context): List<FontModel> {
        val list = mutableListOf<FontModel>()
        list.add(FontModel(fontName = "System Default", fontId = FontTypes.DEFAULT.id))
        list.add(FontModel(fontName = "Tinos", fontId = FontTypes.VARIANT_1.id))
        list.add(FontModel(fontName = "Itim", fontId = FontTypes.VARIANT_2.id))
        return list
    }


}
