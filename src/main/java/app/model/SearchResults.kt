/*
 * Groups search hits by kind; isEmpty is true only when all three lists are empty.
 */
package app.model

data class SearchResults(
    val users: List<UniversalUser> = emptyList(),
    val posts: List<UniversalStatus> = emptyList(),
    val hashtags: List<String> = emptyList(),
) {
    val isEmpty: Boolean get() = users.isEmpty() && posts.isEmpty() && hashtags.isEmpty()
}
