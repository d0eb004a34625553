package app.bluesky

import kotlinx.serialization.Serializable

/**
 * One entry of a feed: a post plus optional context.
 */
@Serializable(with = BskyFeedViewPostDtoSerializer::class)
public data class BskyFeedViewPostDto(
  val post: BskyPostViewDto,
  val reason: BskyReasonDto? = null,
  /** Present when the post is a reply. */
  val reply: ReplyRef? = null,
)
