/*
 * A copy of a category that adds a mutable isChecked flag, converting to and from CategoryModel.
 */
package zennetro.securenotepad.room

data class CategoryCheckableModel(
    val id: Int? = null,
    val title: String,
    var isChecked: Boolean = false,
    var color: String? = null
){
    /**
     * isChecked is dropped, while id, title and color carry over.
     */
    fun toCategoryModel(): CategoryModel {
        return CategoryModel(id, title, color)
    }

    companion object{
        fun fromCategoryModel(categoryModel: CategoryModel): CategoryCheckableModel {
            // isChecked starts false.
            return CategoryCheckableModel(categoryModel.id, categoryModel.title, color = categoryModel.color)
        }
    }
}
