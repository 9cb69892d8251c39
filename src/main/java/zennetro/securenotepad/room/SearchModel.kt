/*
 * Holds one search row whose title and text arrive encoded; decode() rewrites both fields in place
 * through EnHelper before display.
 */
package zennetro.securenotepad.room

import zennetro.securenotepad.helpers.EnHelper

data class SearchModel(
    var _id: Int?,
    var title: String,
    var text: String? = null,
    var type: Int,
    var date: String?=null,
    var emoji : Int = 0,
    var password : String? = null,
) {
    fun decode() {
        // A null decode result falls back to an empty title, so title stays non-null.
        title = EnHelper.decodeString(title) ?: ""
        if (text != null)
            text = EnHelper.getEncryption().decryptOrNull(text)
    }
}
