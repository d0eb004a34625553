/*
 * Carries every field needed to publish a post; only scheduledAt has a default, which is null.
 */
package app.model

import java.time.Instant

data class PostRequest(
    val text: String,
    val inReplyToId: String?,
    val visibility: Visibility?,
    val spoilerText: String?,
    val mediaIds: List<String>,
    val poll: PollSpec?,
    val scheduledAt: Instant? = null,
    val quoteStatusId: String?,
    val quoteStatusCid: String?,
)
