/*
 * Fetches one profile and maps it to UniversalUser. A blank or missing display name falls back to
 * the handle, and a missing description becomes an empty note.
 */
package app.bluesky

import app.model.UniversalUser

/** Load [actorId]'s profile as a [UniversalUser]. */
internal class ProfileLoader(
    private val client: BlueskyClient,
    private val actorId: String,
) {
    suspend operator fun invoke(): UniversalUser {
        val profile = client.xrpcClient.getProfile(actorId)
        val handle = profile.handle
        // Example: handle alice.example.com gives username alice. A handle without a dot stays
        // whole.
        return UniversalUser(
            id = profile.did,
            // Full handle as acct, first label as username.
            acct = handle,
            username = handle.substringBefore('.'),
            displayName = profile.displayName?.takeIf { it.isNotBlank() } ?: handle,
            note = profile.description ?: "",
            avatar = profile.avatar,
            header = profile.banner,
            followersCount = profile.followersCount,
            followingCount = profile.followsCount,
            statusesCount = profile.postsCount,
            url = "https://bsky.app/profile/$handle",
        )
    }
}
