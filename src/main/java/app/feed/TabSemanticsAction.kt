/*
 * Builds a timeline tab's accessibility semantics: a description naming the tab and whether it is
 * muted or selected, the given custom actions, and a click action that passes the tab's index to
 * onClick.
 */
package app.feed

import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.onClick
import app.model.TimelineType

class TabSemanticsAction(
    private val actions: ArrayList<*>,
    private val type: TimelineType,
    private val muted: Boolean,
    private val selected: Boolean,
    private val onClick: (Any?) -> Any?,
    private val index: Int,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        // Any argument other than a SemanticsPropertyReceiver throws ClassCastException here.
        val semantics = p1 as SemanticsPropertyReceiver
        with(semantics) { contentDescription =
            buildString {
                append(type.label)
                append(" tab")
                if (muted) append(", muted")
                if (selected) append(", selected")
            }
        }
        // Each element of actions must be a CustomAccessibilityAction, or this cast throws.
        semantics.customActions = actions.map { it as CustomAccessibilityAction }
        semantics.onClick(action = IndexedActionLambda(index, 1, onClick))
        return Unit
    }
}

/** A tab's click action: selects the tab at [index]. */
class IndexedActionLambda(private val index: Int, private val kind: Int, private val onClick: (Any?) -> Any?) : () -> Boolean {
    /**
     * Returning true reports the click as handled.
     */
    override fun invoke(): Boolean {
        onClick(index)
        return true
    }
}
