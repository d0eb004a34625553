package app.bluesky

import app.model.PostRequest
import app.model.UniversalStatus
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** Compose and publish a new post (or reply / quote) via `createRecord`, then load the created post. */
internal class PostCreator(
    private val client: BlueskyClient,
    private val draft: PostRequest,
) {
    suspend operator fun invoke(): UniversalStatus {
        val text = draft.text
        val xrpc = client.xrpcClient
        val facets = MentionParser.resolveMentions(xrpc, text)

        // Reply: root is the thread root (inherited from the parent when it is itself a reply), parent is the reply target.
        val reply = draft.inReplyToId?.let { replyToUri ->
            xrpc.getPosts(listOf(replyToUri)).posts.firstOrNull()?.let { parent ->
                val parentRef = buildJsonObject {
                    put("uri", parent.uri)
                    put("cid", parent.cid)
                }
                // When the parent is itself a reply, its stored root is reused, so the new post
                // joins the same thread. Otherwise the parent also serves as the root.
                val parentReply = parent.record["reply"] as? JsonObject
                val rootRef = parentReply?.get("root") as? JsonObject
                // Only `uri` and `cid` are copied. A missing or null value is left out instead of
                // being written as null.
                val rootEntries = rootRef?.let { root ->
                    buildJsonObject {
                        root["uri"]?.jsonPrimitive?.contentOrNull?.let { put("uri", it) }
                        root["cid"]?.jsonPrimitive?.contentOrNull?.let { put("cid", it) }
                    }
                }
                val root = rootEntries ?: parentRef
                JsonObject(mapOf("root" to root, "parent" to parentRef))
            }
        }

        // Quote: embed the quoted post as `app.bsky.embed.record`.
        val embed = draft.quoteStatusId?.let { quoteUri ->
            // A supplied quoteStatusCid skips this lookup. A failed lookup fails the post; one that
            // finds nothing publishes it without the quote embed.
            val quotedCid = draft.quoteStatusCid ?: xrpc.getPosts(listOf(quoteUri)).posts.firstOrNull()?.cid
            quotedCid?.let { cid ->
                buildJsonObject {
                    put("\$type", "app.bsky.embed.record")
                    put(
                        "record",
                        buildJsonObject {
                            put("uri", quoteUri)
                            put("cid", cid)
                        },
                    )
                }
            }
        }

        val record = buildJsonObject {
            put("\$type", "app.bsky.feed.post")
            put("text", text)
            put("createdAt", client.nowIso())
            if (facets.isNotEmpty()) {
                put("facets", facets)
            }
            // A reply target that was not found leaves `reply` null, so the post is published as a
            // top-level post.
            reply?.let { put("reply", it) }
            embed?.let { put("embed", it) }
        }

        val created = xrpc.createRecord(
            repo = client.account.userId,
            collection = "app.bsky.feed.post",
            record = record,
        )
        // The new post is re-read by its URI, so the caller gets the server's copy rather than the
        // local draft; the read has its own retry, so an expired session never creates it twice.
        return client.getStatus(created.uri)
    }
}
