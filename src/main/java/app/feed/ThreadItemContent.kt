package app.feed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.model.UniversalNotification
import app.model.UniversalStatus
import app.notifications.renderNotification
import app.status.renderStatus

/** Item content for a lazy list of statuses or notifications: renders the entry at the given index. */
internal class ThreadItemContent(
    private val items: List<Any>,
    private val headerSlot: (UniversalStatus) -> Unit,
    private val bodySlot: (UniversalStatus) -> Unit,
    private val footerSlot: (UniversalStatus) -> Unit,
    private val trailingSlot: (UniversalStatus) -> Unit,
    private val leadingSlot: (UniversalStatus) -> Unit,
    private val placeholderSlot: (UniversalStatus) -> Unit,
    private val emptySlot: (UniversalStatus) -> Unit,
    private val errorSlot: (UniversalStatus) -> Unit,
    private val loadingSlot: (UniversalStatus) -> Unit,
    private val title: String,
    private val actionSlot: (UniversalStatus) -> Unit,
    private val overflowSlot: (UniversalStatus) -> Unit
) {
    /**
     * Takes title right after items and forwards every argument in the primary constructor's
     * order. The parameter types differ, so a positional call picks the right constructor
     * whichever order the caller uses.
     */
    constructor(
        items: List<Any>,
        title: String,
        headerSlot: (UniversalStatus) -> Unit,
        bodySlot: (UniversalStatus) -> Unit,
        footerSlot: (UniversalStatus) -> Unit,
        trailingSlot: (UniversalStatus) -> Unit,
        leadingSlot: (UniversalStatus) -> Unit,
        placeholderSlot: (UniversalStatus) -> Unit,
        emptySlot: (UniversalStatus) -> Unit,
        errorSlot: (UniversalStatus) -> Unit,
        loadingSlot: (UniversalStatus) -> Unit,
        actionSlot: (UniversalStatus) -> Unit,
        overflowSlot: (UniversalStatus) -> Unit
    ) : this(
        items,
        headerSlot,
        bodySlot,
        footerSlot,
        trailingSlot,
        leadingSlot,
        placeholderSlot,
        emptySlot,
        errorSlot,
        loadingSlot,
        title,
        actionSlot,
        overflowSlot
    )

    /**
     * index must be within items, or the lookup throws IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Entries that are neither a status nor a notification render nothing. renderNotification
        // takes title straight after the item, while renderStatus takes it after the slots, so the
        // two calls order their arguments differently.
        when (val item = items[index]) {
            is UniversalStatus -> renderStatus(
                item,
                headerSlot,
                bodySlot,
                footerSlot,
                trailingSlot,
                leadingSlot,
                placeholderSlot,
                emptySlot,
                errorSlot,
                loadingSlot,
                title,
                actionSlot = actionSlot,
                overflowSlot = overflowSlot
            )
            is UniversalNotification -> renderNotification(
                item,
                title,
                headerSlot,
                bodySlot,
                footerSlot,
                trailingSlot,
                leadingSlot,
                placeholderSlot,
                emptySlot,
                errorSlot,
                loadingSlot,
                null,
                actionSlot = actionSlot,
                overflowSlot = overflowSlot
            )
        }
    }
}
