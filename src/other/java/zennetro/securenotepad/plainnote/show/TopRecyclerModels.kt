/*
 * Sealed base for the adapter's rows, one view type per subtype.
 */
package zennetro.securenotepad.plainnote.show

sealed class TopRecyclerModels
