/*
 * Runs a hashtag post search and returns the hits as UniversalStatus values.
 */
package app.bluesky

import app.model.UniversalStatus

suspend fun searchPostsStatuses(client: BlueskyClient, query: String, limit: Int, cursor: String?): List<UniversalStatus> {
	// Gives the query a leading #, so both "kotlin" and "#kotlin" become "#kotlin".
	val searchQuery = "#" + query.removePrefix("#")
	val response = client.xrpcClient.searchPosts(searchQuery, limit, cursor)
	return response.posts.map { it.toUniversalStatus() }
}
