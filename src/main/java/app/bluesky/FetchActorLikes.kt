/*
 * Loads one page of posts liked by the client's own account as UniversalStatus values.
 */
package app.bluesky

import app.model.UniversalStatus

suspend fun fetchActorLikes(client: BlueskyClient, limit: Int, cursor: String?): List<UniversalStatus> {
    val feed = client.xrpcClient.getActorLikes(client.account.userId, limit, cursor).feed
	return feed.map { it.toUniversalStatus() }
}
