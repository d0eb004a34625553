/*
 * Timeline type for one user's posts; the key uses only the id, not the display name.
 */
package app.model

data class UserPosts(
	val userId: String,
	val displayName: String
) : TimelineType() {
	override fun supportsFilters() = true
	override fun getKey(): String = "user-posts:$userId"
	override fun getLabel(): String = displayName
}
