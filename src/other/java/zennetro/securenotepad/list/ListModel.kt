/*
 * One checklist entry: text, checked state, and a one-shot focus request.
 */
package zennetro.securenotepad.list

import java.io.Serializable

class ListModel(var title: String = "",
                var isChecked: Boolean = false,
                var needFocus: Boolean = false) : Serializable
