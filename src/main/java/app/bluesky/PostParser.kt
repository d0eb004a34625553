/*
 * Decodes the post field of a feed item through BskyPostViewDto, returning null rather than
 * throwing when that field is missing or malformed.
 */
package app.bluesky

import app.model.UniversalStatus
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/** Parses a feed item's `post` object into a [UniversalStatus]. */
object PostParser {
    /**
     * Unknown keys are skipped, so fields that the DTO lacks do not fail the decode.
     */
    val json = Json { ignoreUnknownKeys = true }

    fun parsePost(node: JsonObject): UniversalStatus? {
        val post = node["post"] as? JsonObject ?: return null
        val view = runCatching {
            json.decodeFromJsonElement(BskyPostViewDto.serializer(), post)
        }.getOrNull() ?: return null
        return view.toUniversalStatus()
    }
}
