/*
 * Applies an accessibility label and custom actions to a semantics node and, unless hidden is set,
 * a click action that hands the stored status to the callback.
 */
package app.feed

import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.onClick
import app.model.UniversalStatus

internal class LabelSemantics(
    private val label: String,
    private val actions: ArrayList<CustomAccessibilityAction>,
    private val hidden: Boolean,
    private val onClick: (UniversalStatus) -> Unit,
    private val item: UniversalStatus
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = label
        receiver.customActions = actions
        if (!hidden) {
            // The lambda returns true to report the click as handled.
            receiver.onClick { onClick(item); true }
        }
    }
}
