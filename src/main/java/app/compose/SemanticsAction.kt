/*
 * Semantics block that sets the stored label as content description; kind 1 also gives the node
 * the Image role, and every other kind sets only the description.
 */
package app.compose

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

class SemanticsAction(
    private val label: String,
    private val kind: Int
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        when (kind) {
            0 -> receiver.contentDescription = label
            1 -> {
                receiver.contentDescription = label
                receiver.role = Role.Image
            }
            else -> receiver.contentDescription = label
        }
    }
}
