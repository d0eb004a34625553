/*
 * Loads one page of the home timeline as UniversalStatus values.
 */
package app.bluesky

import app.model.UniversalStatus

suspend fun fetchTimeline(client: BlueskyClient, limit: Int, cursor: String?): List<UniversalStatus> {
    val feed = client.xrpcClient.getTimeline(limit, cursor).feed
	return feed.map { it.toUniversalStatus() }
}
