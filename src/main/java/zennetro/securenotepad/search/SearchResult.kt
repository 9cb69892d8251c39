/*
 * Immutable search hit: the title and optional text are styled Spanned values, and the remaining
 * fields have defaults.
 */
package zennetro.securenotepad.search

import android.text.Spanned

data class SearchResult(
        val id: Int,
        val title: Spanned,
        val text: Spanned? = null,
        val type: Int,
        val emoji: Int = 0,
        val date: String? = null,
        val password: String? = null
)
