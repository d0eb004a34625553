/*
 * Fetches the actor's profile and builds a Relationship from its viewer state. It returns null
 * when the profile has no viewer.
 */
package app.bluesky

import app.model.Relationship

/** Derive the [Relationship] between the signed-in account and [actor]. */
internal class RelationshipLoader(
    private val client: BlueskyClient,
    private val actor: String,
) {
    suspend operator fun invoke(): Relationship? {
        val profile = client.xrpcClient.getProfile(actor)
        val viewer = profile.viewer ?: return null
        // Each flag is true when that viewer reference is present. requested is always false, and
        // muting copies viewer.muted.
        return Relationship(
            userId = profile.did,
            following = viewer.following != null,
            requested = false,
            followedBy = viewer.followedBy != null,
            blocking = viewer.blocking != null,
            muting = viewer.muted,
        )
    }
}
