/*
 * Maps a placeholder path to spoken text by matching on its first field, with formatStatus passing
 * "account" paths on to formatAccount minus that segment. The status text itself is assembled by
 * spokenText, which applies the mention limit, content warning mode and media option from
 * TemplateConfig in that order.
 */
package app.template

import android.text.format.DateUtils
import app.model.UniversalStatus
import app.model.UniversalUser
import java.time.Instant

/**
 * Fills one template placeholder from an account or a status. [fields] is the placeholder's path
 * after its object ("account.display_name" gives ["display_name"]); an unknown field gives null.
 */
object TemplateFormatter {

    fun formatAccount(fields: List<String>, account: UniversalUser, config: TemplateConfig): String? =
        when (fields.firstOrNull()) {
            // ifBlank runs after the optional demojify, so a name that is blank, or left blank by
            // it, gives the username instead.
            null, "display_name" -> account.displayName
                .let { if (config.demojifyDisplayNames) TextSanitizer.demojify(it) else it }
                .ifBlank { account.username }
            "acct" -> account.acct
            "username" -> account.username
            "note" -> account.note
            "url" -> account.url
            "followers_count" -> account.followersCount.toString()
            "following_count" -> account.followingCount.toString()
            "statuses_count" -> account.statusesCount.toString()
            else -> null
        }

    /**
     * A bare "account" path drops to an empty list, which formatAccount reads as display_name.
     */
    fun formatStatus(fields: List<String>, status: UniversalStatus, config: TemplateConfig): String? =
        when (fields.firstOrNull()) {
            "account" -> formatAccount(fields.drop(1), status.account, config)
            null, "text" -> spokenText(status, config)
            "spoiler_text" -> status.spoilerText.orEmpty()
            "created_at" -> formatDate(status.createdAt)
            "visibility" -> status.visibility?.label
            "url" -> status.url
            "replies_count" -> status.repliesCount.toString()
            "reblogs_count" -> status.boostsCount.toString()
            "favourites_count" -> status.favouritesCount.toString()
            "media_attachments" -> mediaText(status)
            else -> null
        }

    /** A time as spoken relative to now, e.g. "5 minutes ago". */
    fun formatDate(instant: Instant): String =
        DateUtils.getRelativeTimeSpanString(instant.toEpochMilli()).toString()

    // The text with leading mentions cut to maxUsernamesDisplay, the content warning as cwMode
    // says, and the media descriptions when they are included.
    private fun spokenText(status: UniversalStatus, config: TemplateConfig): String {
        val words = status.text.trim().split(Regex("\\s+"))
        val leading = words.takeWhile { it.startsWith("@") }.size
        // With maxUsernamesDisplay 2 and text "@a @b @c hi", leading is 3, so the result is "@a @b
        // and 1 more hi"; when no cut is made the original text is kept with its own spacing.
        val text = if (leading > config.maxUsernamesDisplay) {
            (words.take(config.maxUsernamesDisplay) + "and ${leading - config.maxUsernamesDisplay} more" +
                words.drop(leading)).joinToString(" ")
        } else status.text
        val warning = status.spoilerText?.takeIf { it.isNotBlank() }
        val body = when {
            // A blank or null spoiler counts as no warning, so the text is spoken alone whatever
            // the mode.
            warning == null || config.cwMode == CwMode.IGNORE -> text
            config.cwMode == CwMode.WARNING_ONLY -> "Content warning: $warning"
            else -> "Content warning: $warning. $text"
        }
        // In warning-only mode with a warning present the attachments are skipped too, so nothing
        // of the hidden post is read.
        val media = if (config.includeMediaDescriptions && !(warning != null && config.cwMode == CwMode.WARNING_ONLY)) {
            mediaText(status)
        } else ""
        // With no attachments mediaText is empty, so no trailing ". " is added to the body.
        return if (media.isEmpty()) body else "$body. $media"
    }

    private fun mediaText(status: UniversalStatus): String =
        status.mediaAttachments.joinToString(". ") { "${it.type}: ${it.description ?: "no description"}" }
}
