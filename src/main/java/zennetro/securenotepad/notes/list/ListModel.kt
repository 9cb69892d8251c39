package zennetro.securenotepad.notes.list

import java.io.Serializable

/**
 * Model holds the text of a list item, its checked state and whether its field needs focus
 */
class ListModel(
  var title: String = "",
  var isChecked: Boolean = false,
  var needFocus: Boolean = false
) : Serializable
