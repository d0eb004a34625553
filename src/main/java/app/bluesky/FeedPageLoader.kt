/*
 * Fetches one author-feed page for the given limit and cursor. With filterReplies, items carrying
 * a reply reference are dropped, and the remaining items are converted in order.
 */
package app.bluesky

import app.model.UniversalStatus

/** One page of [actor]'s author feed, optionally dropping their replies. */
internal class FeedPageLoader(
    private val client: BlueskyClient,
    private val actor: String,
    private val limit: Int,
    private val cursor: String?,
    private val filterReplies: Boolean,
) {
    suspend operator fun invoke(): List<UniversalStatus> {
        val feed = client.xrpcClient.getAuthorFeed(actor, limit, cursor).feed
        val kept = if (filterReplies) feed.filter { it.reply == null } else feed
        return kept.map { it.toUniversalStatus() }
    }
}
