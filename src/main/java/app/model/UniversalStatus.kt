package app.model

import java.time.Instant

/**
 * One post as every screen sees it, whichever service it came from. [reblog] holds the boosted
 * post when this entry is a boost; [platformCid] and [platformLikeUri] are Bluesky's record cid
 * and the uri of the user's own like.
 */
data class UniversalStatus(
	val id: String,
	val text: String = "",
	val content: String = "",
	val account: UniversalUser,
	val createdAt: Instant,
	val spoilerText: String? = null,
	val visibility: Visibility? = null,
	val inReplyToId: String? = null,
	val url: String? = null,
	val favourited: Boolean = false,
	val favouritesCount: Int = 0,
	val boosted: Boolean = false,
	val boostsCount: Int = 0,
	val repliesCount: Int = 0,
	val bookmarked: Boolean = false,
	val reblog: UniversalStatus? = null,
	val mentions: List<UniversalMention> = emptyList(),
	val mediaAttachments: List<UniversalMedia> = emptyList(),
	val platform: Platform,
	val platformCid: String? = null,
	val platformLikeUri: String? = null,
)
