package app.bluesky

import app.model.Relationship

/**
 * Deletes the current account's follow record for the actor, if any, and returns the refreshed relationship.
 */
class UnfollowUserAction(
    private val client: BlueskyClient,
    private val actor: String,
) {
    suspend operator fun invoke(): Relationship {
        val profile = client.xrpcClient.getProfile(actor)
        // Without a follow URI in viewer state, nothing is deleted.
        profile.viewer?.following?.let { followUri ->
            val rkey = followUri.substringAfterLast('/')
            val did = client.account.userId
            client.xrpcClient.deleteRecord(did, "app.bsky.graph.follow", rkey)
        }
        // A null relationship falls back to all-false flags for the actor.
        return client.getRelationship(actor) ?: Relationship(actor, false, false, false, false, false)
    }
}
