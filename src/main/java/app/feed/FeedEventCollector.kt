package app.feed

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * The feed screen's collector of the view model's one-shot events (kind 1): Unit means a draft is
 * ready (open compose, [onEvent]); a [ReloadEvent] puts its tab key in [uiState], and the screen
 * moves [pager] to that tab once it is in the list.
 */
class FeedEventCollector(private val pager: PagerState, private val onEvent: () -> Unit, private val uiState: MutableState<Any?>, private val kind: Int) :
    FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (value) {
            is ReloadEvent -> uiState.value = value.key
            Unit -> onEvent()
        }
    }
}
