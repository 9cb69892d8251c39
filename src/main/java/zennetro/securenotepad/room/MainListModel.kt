/*
 * Row for the main list; Room fills the tag with the CategoryModel whose id matches this row's
 * category.
 */
package zennetro.securenotepad.room

import androidx.room.Relation

data class MainListModel(
    var _id: Int?,
    var title: String,
    var color: String? = null,
    var date: String? = null,
    var type: Int? = null,
    var notifyTime: Long? = null,
    var category: Int? = 0,
    var uid: Long,
    var pinned: Boolean?,
    var emoji: Int,
    var password: String? = null,
    @Relation(parentColumn = "category", entityColumn = "id")
    var tag: CategoryModel?
) {

    /**
     * Null for white in any letter case, so "#FFFFFF" reads the same as no color.
     */
    val noteColor: String?
        get() = color?.takeIf { it.equals("#ffffff", true).not() }
}
