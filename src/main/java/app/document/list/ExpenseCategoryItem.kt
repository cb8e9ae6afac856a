/*
 * Plain data for one expense category: an editable display name, an image value and a code.
 */
package app.document.list

data class ExpenseCategoryItem(
    var name: String,
    val image: Int,
    val code: Long
)
