package app.bluesky

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * Parses @mentions in post text and creates rich text facets for the
 * mentioned users.
 */
object MentionParser {
  /**
   * Matches @mentions not preceded by a word character or a dot.
   * A handle starts with a letter or digit, holds letters, digits and hyphens,
   * and has at least one dot-separated segment after the first.
   */
  private val MENTION_REGEX = Regex(
    """(?<![\w.])@([a-zA-Z0-9][a-zA-Z0-9-]*(?:\.[a-zA-Z0-9-]+)+)"""
  )

  /**
   * Resolves all @mentions in [text] and returns a JSON array of rich text
   * facet objects, each covering one successfully resolved mention.
   *
   * Unresolvable handles are silently skipped. Resolution calls are made
   * sequentially.
   */
  suspend fun resolveMentions(client: BlueskyXrpcClient, text: String): JsonArray {
    val matches = MENTION_REGEX.findAll(text).toList()
    if (matches.isEmpty()) return JsonArray(emptyList())
    val bytes = text.toByteArray(Charsets.UTF_8)
    // Compute byte offsets mapping char index → byte offset.
    val charToByte = IntArray(text.length + 1)
    // Facet indices are UTF-8 byte offsets, but regex ranges are UTF-16 char indices. For example,
    // in "é @a.bc" the "@" is char 2 but byte 3.
    var byteOffset = 0
    for (i in text.indices) {
      charToByte[i] = byteOffset
      val ch = text[i]
      // Each half of a valid surrogate pair counts for half of its 4-byte UTF-8 encoding.
      val inPair = (ch.isHighSurrogate() && i + 1 < text.length && text[i + 1].isLowSurrogate()) ||
        (ch.isLowSurrogate() && i > 0 && text[i - 1].isHighSurrogate())
      byteOffset += if (inPair) 2 else ch.toString().toByteArray(Charsets.UTF_8).size
    }
    // Extra end entry, because range.last + 1 can equal text.length.
    charToByte[text.length] = byteOffset
    // Stops early if the per-char total disagrees with encoding the whole string.
    check(byteOffset == bytes.size) { "byte count mismatch" }
    return buildJsonArray {
      for (match in matches) {
        val handle = match.groupValues[1]
        // Any failure to resolve gives null, and that mention is dropped.
        val did = runCatching { client.resolveHandle(handle).did }.getOrNull()
        if (did != null) {
          // The range includes the "@", and the end is exclusive. For "hi @a.bc", chars 3..7 give
          // bytes 3 to 8.
          val byteStart = charToByte[match.range.first]
          val byteEnd = charToByte[match.range.last + 1]
          addJsonObject {
            putJsonObject("index") {
              put("byteStart", byteStart)
              put("byteEnd", byteEnd)
            }
            putJsonArray("features") {
              addJsonObject {
                put("\$type", "app.bsky.richtext.facet#mention")
                put("did", did)
              }
            }
          }
        }
      }
    }
  }
}
