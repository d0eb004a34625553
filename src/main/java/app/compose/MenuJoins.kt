package app.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.feed.DispatchCall
import app.feed.TimelineViewModel
import app.model.TimelineType
import runtime.callComposable

// The names the composer's menus and list rows give their texts and click actions.

/** A duration menu item's text, drawn by [ActionLabelContent]. */
class DurationText(private val label: String, private val kind: Int) {
    @Composable
    operator fun invoke() = drawSlot(ActionLabelContent(label, kind))
}

/** A menu item's click: the [ActionCallbacks] action of the kind. */
class MenuItemClick(private val target: Any?, private val value: Any?, private val state: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        ActionCallbacks(target, value, state, kind)()
    }
}

/** A user row's click: hands its user to [onSelect]. */
class UserSelectAction(private val onSelect: (Any?) -> Any?, private val user: Any?, private val variant: Int) : () -> Unit {
    override fun invoke() {
        onSelect(user)
    }
}

/** A user row's button content: the [ScreenSlots] slot of the kind. */
class UserRowContent(private val kind: Int, private val user: Any?) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = callComposable(composer) { ScreenSlots(kind, user)(scope) }
}

/** The pager's page became [tab]: a tab shown for the first time is loaded. */
fun TimelineViewModel.selectTab(tab: TimelineType) {
    if (timelineStates.value[tab.key] == null) timelineAction(tab, DispatchCall.REFRESH)
}
