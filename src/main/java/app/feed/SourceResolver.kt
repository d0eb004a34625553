package app.feed

import androidx.compose.runtime.MutableState
import Z4.HashtagTimeline
import Z4.HistoricalTimeline
import Z4.HomeTimeline
import Z4.InstanceTimeline
import Z4.ListTimeline
import Z4.LocalTimeline
import Z4.RemoteTimeline
import Z4.TimelineType
import Z4.UserListInfo
import Z4.UserTimeline

/**
 * Timeline kinds are matched by InstanceTag ordinal, so reordering that enum's entries changes
 * which timeline each choice yields.
 */
class SourceResolver(
    val kind: MutableState<InstanceTag>,
    val lists: MutableState<List<UserListInfo>?>,
    val listId: MutableState<String>,
    val error: MutableState<String?>,
    val hashtag: MutableState<String>,
    val instanceUrl: MutableState<String>,
    val includeReplies: MutableState<Boolean>,
    val handle: MutableState<String>
) : () -> TimelineType? {

    // Returns null and sets the error message when the input is incomplete.
    override fun invoke(): TimelineType? {
        val ordinal = kind.value.ordinal
        var result: TimelineType? = null
        // A message from an earlier failed call is cleared first.
        error.value = null
        when (ordinal) {
            0 -> result = HomeTimeline
            1 -> result = LocalTimeline
            2 -> result = HistoricalTimeline
            3 -> result = RemoteTimeline
            4 -> {
                val list = lists.value?.firstOrNull { it.id == listId.value }
                if (list == null) {
                    error.value = "Pick a list"
                } else {
                    result = ListTimeline(list.id, list.title)
                }
            }
            5 -> {
                // One leading "#" is dropped after trimming: " #news " gives "news", and "#" alone
                // becomes blank and sets the error.
                val tag = hashtag.value.trim().removePrefix("#")
                if (tag.isBlank()) {
                    error.value = "Enter a hashtag"
                } else {
                    result = HashtagTimeline(tag)
                }
            }
            6 -> {
                val url = instanceUrl.value.trim()
                if (url.isBlank()) {
                    error.value = "Enter an instance URL"
                } else {
                    result = InstanceTimeline(url, includeReplies.value)
                }
            }
            7 -> {
                val url = instanceUrl.value.trim()
                // Both fields must be non-blank; a handle of "@" alone trims to blank and fails.
                val name = handle.value.trim().removePrefix("@")
                if (!url.isBlank() && !name.isBlank()) {
                    result = UserTimeline(url, name)
                } else {
                    error.value = "Enter both an instance and a handle"
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
        return result
    }
}
