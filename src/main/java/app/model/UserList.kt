/*
 * Timeline type for a list, keyed by list id and labelled by its title.
 */
package app.model

data class UserList(val listId: String, val title: String) : TimelineType() {
	override fun supportsFilters() = true
	override fun getKey(): String = "list:$listId"
	override fun getLabel(): String = title
}
