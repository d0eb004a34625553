/*
 * Fetches a thread ten levels deep and splits it into ancestors and descendants of the requested
 * post, which itself is in neither list. A thread value that is not a JSON object gives an empty
 * context.
 */
package app.bluesky

import app.model.StatusContext
import app.model.UniversalStatus
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/** Fetch a post thread, flattening ancestors and replies from `getPostThread`. */
internal class ThreadLoader(
    private val client: BlueskyClient,
    private val uri: String,
) {
    suspend operator fun invoke(): StatusContext {
        val thread = client.xrpcClient.getPostThread(uri = uri, depth = 10).thread as? JsonObject
            ?: return StatusContext(emptyList(), emptyList())

        // Ancestors: walk up the `parent` chain, collected root-most first.
        val ancestors = mutableListOf<UniversalStatus>()
        var parent = thread["parent"] as? JsonObject
        while (parent != null) {
            // Prepending keeps the root-most post first: post C with parent B, whose parent is A,
            // gives [A, B]. A node that parsePost rejects is skipped, but the walk still follows
            // its parent.
            PostParser.parsePost(parent)?.let { ancestors.add(0, it) }
            parent = parent["parent"] as? JsonObject
        }

        // Descendants: breadth-first over the `replies` tree.
        val descendants = mutableListOf<UniversalStatus>()
        val queue = ArrayDeque<JsonObject>()
        (thread["replies"] as? JsonArray)?.forEach { (it as? JsonObject)?.let(queue::addLast) }
        while (queue.isNotEmpty()) {
            // Direct replies come before replies to replies. Nodes that fail to parse are dropped,
            // yet their replies are still queued.
            val node = queue.removeFirst()
            PostParser.parsePost(node)?.let { descendants.add(it) }
            (node["replies"] as? JsonArray)?.forEach { (it as? JsonObject)?.let(queue::addLast) }
        }

        return StatusContext(ancestors, descendants)
    }
}
