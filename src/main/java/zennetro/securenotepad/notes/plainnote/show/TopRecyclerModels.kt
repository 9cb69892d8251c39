/*
 * Sealed base for top-list entries, each identified by a key that may be null.
 */
package zennetro.securenotepad.notes.plainnote.show

sealed class TopRecyclerModels(val key: String? = null)
