package app.feed

import accountcache.AccountService
import app.model.BookmarkedEvent.INSTANCE as BookmarkedEvent
import app.model.UniversalStatus
import app.model.FeedbackEvent
import app.thread.ThreadViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

class ToggleBookmarkAction(
    private val feedback: (Any) -> Unit,
) {
    /** The form the thread's bookmark action builds it in: (view model, no continuation yet, kind); feedback goes to the view model's events. */
    constructor(viewModel: ThreadViewModel, continuation: Continuation<*>?, kind: Int) :
        this({ viewModel.events.trySend(it as FeedbackEvent) })

    suspend fun toggleBookmark(service: AccountService, status: UniversalStatus): UniversalStatus {
        // The local flag chooses the call. If the call throws, no feedback is sent and no flipped
        // copy is returned.
        if (status.bookmarked) service.removeBookmark(status.id) else service.addBookmark(status.id)
        feedback(BookmarkedEvent)
        return status.copy(bookmarked = !status.bookmarked)
    }

    suspend fun emitTransformed(collector: FlowCollector<Any?>, value: Any?, transform: suspend (Any?) -> Any?) {
        collector.emit(transform(value))
    }

    // Emits the result of combining the first two values.
    suspend fun emitCombined(
        collector: FlowCollector<Any?>,
        values: Array<Any?>,
        transform: suspend (Any?, Any?) -> Any?,
    ) {
        // values must hold at least two entries, or this throws; entries after the second are
        // ignored.
        collector.emit(transform(values[0], values[1]))
    }
}
