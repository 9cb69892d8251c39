/*
 * Pairs a nullable row id with styled Spanned text for showing a search result.
 */
package zennetro.securenotepad.room

import android.text.Spanned

data class SearchResultModel(
    var _id: Int?,
    var text: Spanned
)
