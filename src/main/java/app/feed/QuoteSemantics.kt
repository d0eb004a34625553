/*
 * Sets a node's spoken description and click action for a post, with the wording chosen by
 * isReply.
 */
package app.feed

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import app.model.UniversalStatus

/** Merged semantics of a quoted post, or of a post that opens its thread when activated. */
internal class QuoteSemantics(
    private val item: UniversalStatus,
    private val text: String,
    private val onClick: () -> Unit,
    private val isReply: Boolean
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Reply wording caps text at 200 characters; quote wording uses text whole and appends the
        // status's own text.
        receiver.contentDescription = if (isReply) {
            "${item.account.displayName} (@${item.account.handle}): ${text.take(200)}. Activate to open thread."
        } else {
            "Quoting $text (@${item.account.handle}): ${item.text}"
        }
        // Returns true to mark the click handled.
        receiver.onClick {
            onClick()
            true
        }
    }
}
