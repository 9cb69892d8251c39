/*
 * One list row: its text, checked state and one-shot focus request.
 */
package zennetro.securenotepad.listedit

import java.io.Serializable

class ListModel(
    var title: String = "",
    var isChecked: Boolean = false,
    var needFocus: Boolean = false
): Serializable
