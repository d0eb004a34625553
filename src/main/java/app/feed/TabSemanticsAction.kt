package app.feed

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.model.TimelineType

class TabSemanticsAction(
    private val itemIds: ArrayList<*>,
    private val tabInfo: TimelineType,
    private val muted: Boolean,
    private val selected: Boolean,
    private val onClick: (Any?) -> Any?,
    private val index: Int,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        // A receiver of another type throws ClassCastException.
        val semantics = p1 as SemanticsPropertyReceiver
        I0.u_2.e(
            semantics,
            buildString {
                append(tabInfo.label)
                append(" tab")
                if (muted) append(", muted")
                if (selected) append(", selected")
            },
        )
        I0.u_2.f(semantics, itemIds)
        I0.u_2.d(semantics, IndexedActionLambda(index, 1, onClick))
        return Unit
    }
}
