/*
 * Hands the view model's refresh events to a FeedEventCollector built from these fields.
 */
package app.feed

import androidx.compose.runtime.MutableState

class RefreshEventCollector(
	private val viewModel: TimelineViewModel,
	private val pagerState: androidx.compose.foundation.pager.PagerState,
	private val onCompose: () -> Unit,
	private val pendingTab: MutableState<Any?>,
) {
	/**
	 * Never returns normally; it suspends collecting until its coroutine is cancelled.
	 */
	suspend fun run(): Nothing {
		viewModel.refreshEventFlow.collect(FeedEventCollector(pagerState, onCompose, pendingTab, 1))
	}
}
