/*
 * Requests a single-URI batch and converts the first post. An empty result throws
 * IllegalStateException naming the URI.
 */
package app.bluesky

import app.model.UniversalStatus

/** Load a single post by AT-URI. */
internal class PostLoader(
    private val client: BlueskyClient,
    private val uri: String,
) {
    suspend operator fun invoke(): UniversalStatus {
        val posts = client.xrpcClient.getPosts(listOf(uri)).posts
        val post = posts.firstOrNull() ?: error("Post not found: $uri")
        return post.toUniversalStatus()
    }
}
