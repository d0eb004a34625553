/*
 * Builds the timeline choice from the state of a form: the selected tab picks the kind of
 * timeline, and the text, list and toggle holders supply its parameters. Each call reads all the
 * holders afresh and writes only the error holder, so it can be called again after the user edits
 * the form.
 */
package app.feed

import androidx.compose.runtime.MutableState
import app.model.BookmarksTimeline
import app.model.FederatedTimeline
import app.model.Hashtag
import app.model.HomeTimeline
import app.model.LocalTimeline
import app.model.RemoteInstance
import app.model.RemoteUser
import app.model.TimelineType
import app.model.UserList
import app.model.UserListInfo

/**
 * Timeline kinds are matched by FeedTab ordinal, so reordering that enum's entries changes
 * which timeline each choice yields.
 */
class SourceResolver(
    val kind: MutableState<FeedTab>,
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
            0 -> result = HomeTimeline.INSTANCE
            1 -> result = LocalTimeline.INSTANCE
            2 -> result = BookmarksTimeline.INSTANCE
            3 -> result = FederatedTimeline.INSTANCE
            4 -> {
                // Picks the first list whose id equals listId. A null lists value, an empty list
                // and no match all give "Pick a list".
                val list = lists.value?.firstOrNull { it.id == listId.value }
                if (list == null) {
                    error.value = "Pick a list"
                } else {
                    result = UserList(list.id, list.title)
                }
            }
            5 -> {
                // Trimming happens before the prefix is removed, so " #news " gives "news". Only
                // one leading # is removed, so "##a" gives "#a".
                val tag = hashtag.value.trim().removePrefix("#")
                if (tag.isBlank()) {
                    error.value = "Enter a hashtag"
                } else {
                    result = Hashtag(tag)
                }
            }
            6 -> {
                val url = instanceUrl.value.trim()
                if (url.isBlank()) {
                    error.value = "Enter an instance URL"
                } else {
                    // The include-replies flag is read only for the remote instance choice.
                    result = RemoteInstance(url, includeReplies.value)
                }
            }
            7 -> {
                val url = instanceUrl.value.trim()
                // Choices 6 and 7 share instanceUrl. A handle of "@bob" becomes "bob", and a
                // missing instance or handle gives a single combined message.
                val name = handle.value.trim().removePrefix("@")
                if (!url.isBlank() && !name.isBlank()) {
                    result = RemoteUser(url, name)
                } else {
                    error.value = "Enter both an instance and a handle"
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
        return result
    }
}
