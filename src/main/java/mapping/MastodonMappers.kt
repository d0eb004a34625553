/*
 * Converts Mastodon DTOs into the app's platform-neutral model and tags each result
 * Platform.MASTODON. Statuses and notifications reuse toAccount for their authors. toUniversal
 * calls itself for a boosted status, so the inner post arrives fully mapped inside its wrapper.
 */
package mapping

import app.model.NotificationType
import app.model.Platform
import app.model.Relationship
import app.model.UniversalMedia
import app.model.UniversalMention
import app.model.UniversalNotification
import app.model.UniversalStatus
import app.model.UniversalUser
import app.model.Visibility
import java.time.Instant
import mastodon.dto.MastodonAccountDto
import mastodon.dto.MastodonNotificationDto
import mastodon.dto.MastodonRelationshipDto
import mastodon.dto.MastodonStatusDto

/** Mastodon answers turned into the app's own model. */

fun MastodonAccountDto.toAccount(): UniversalUser = UniversalUser(
	id = id,
	acct = acct,
	username = username,
	displayName = displayName,
	note = note,
	avatar = avatar,
	header = header,
	followersCount = followersCount,
	followingCount = followingCount,
	statusesCount = statusesCount,
	url = url,
	platform = Platform.MASTODON,
)

/**
 * The plain text comes from htmlToText, while the raw HTML stays in content. createdAt must be an
 * ISO-8601 instant, or Instant.parse throws. A visibility that matches no apiValue becomes null. A
 * media url that is still null during processing becomes an empty string.
 */
fun MastodonStatusDto.toUniversal(): UniversalStatus = UniversalStatus(
	id = id,
	text = htmlToText(content),
	content = content,
	account = account.toAccount(),
	createdAt = Instant.parse(createdAt),
	spoilerText = spoilerText,
	visibility = Visibility.entries.firstOrNull { it.apiValue == visibility },
	inReplyToId = inReplyToId,
	url = url,
	favourited = favourited,
	favouritesCount = favouritesCount,
	boosted = reblogged,
	boostsCount = reblogsCount,
	repliesCount = repliesCount,
	bookmarked = bookmarked,
	reblog = reblog?.toUniversal(),
	mentions = mentions.map { UniversalMention(it.id, it.acct, it.username, it.url) },
	mediaAttachments = mediaAttachments.map { UniversalMedia(it.id, it.type, it.url ?: "", it.previewUrl, it.description) },
	platform = Platform.MASTODON,
)

/**
 * Any type string outside the nine listed maps to OTHER. typeRaw keeps the server's value, so such
 * notifications can still be told apart.
 */
fun MastodonNotificationDto.toNotification(): UniversalNotification = UniversalNotification(
	id = id,
	type = when (type) {
		"favourite" -> NotificationType.FAVOURITE
		"reblog" -> NotificationType.REBLOG
		"follow" -> NotificationType.FOLLOW
		"mention" -> NotificationType.MENTION
		"quote" -> NotificationType.QUOTE
		"follow_request" -> NotificationType.FOLLOW_REQUEST
		"poll" -> NotificationType.POLL
		"update" -> NotificationType.UPDATE
		"status" -> NotificationType.STATUS
		else -> NotificationType.OTHER
	},
	typeRaw = type,
	createdAt = Instant.parse(createdAt),
	account = account.toAccount(),
	status = status?.toUniversal(),
	platform = Platform.MASTODON,
)

/**
 * The fields are passed by position, so this order has to stay in step with Relationship's
 * constructor.
 */
fun MastodonRelationshipDto.toRelationship(): Relationship =
	Relationship(id, following, requested, followedBy, muting, blocking)

/** The text of a status's HTML: paragraph and line breaks become new lines, tags go, entities are decoded. */
fun htmlToText(html: String): String = html
	.replace(Regex("<br\\s*/?>", RegexOption.IGNORE_CASE), "\n")
	.replace(Regex("</p>\\s*<p[^>]*>", RegexOption.IGNORE_CASE), "\n\n")
	.replace(Regex("<[^>]+>"), "")
	.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&")
	.trim()
