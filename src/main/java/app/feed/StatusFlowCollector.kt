package app.feed

import androidx.compose.runtime.MutableState

class StatusFlowCollector(
	private val viewModel: TimelineViewModel,
	private val listState: androidx.compose.foundation.pager.PagerState,
	private val onEvent: () -> Unit,
	private val uiState: MutableState<Any?>,
) {
	/**
	 * Collecting a SharedFlow never completes, so this suspends until cancelled.
	 */
	suspend fun run(): Nothing {
		viewModel.refreshEventFlow.collect(FeedEventCollector(listState, onEvent, uiState, 1))
	}
}
