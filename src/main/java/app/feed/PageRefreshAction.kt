package app.feed

import app.model.TabLoaded
import app.model.TimelineType
import accountcache.AccountService

// Loads the first page for a timeline and stores the outcome, or the failure message, in the timeline states.
private class PageRefreshAction(
    private val viewModel: TimelineViewModel,
    private val type: TimelineType,
    private val service: AccountService,
) {
    suspend fun run() {
        // The account id is read once before fetching, so the scroll lookup uses the account that
        // was active when the refresh began.
        val accountId = this.viewModel.accountIdState.value

        val pages = viewModel.appPrefs.fetchPages.value
        val result = runCatching {
            fetchStatusPages(viewModel, type, service, service.pageSize(), null, pages)
        }
        result.getOrNull()?.let { (list, hasMore) ->
            // A scroll target is only looked up when the page has statuses and an account is known.
            val maxId =
                if (list.isNotEmpty() && accountId != null) {
                    resolveMaxId(viewModel, type, list, service, accountId)
                } else {
                    null
                }
            val key = type.key()
            val statesFlow = viewModel.timelineStatesState
            // The map is copied and reassigned so the state flow sees a new value; changing the
            // existing map in place would not notify collectors.
            val map = LinkedHashMap(statesFlow.value)
            // A successful load replaces the whole entry, which clears any earlier error.
            map[key] = StatusPageState(statuses = list, hasMore = hasMore, pendingScrollId = maxId)
            statesFlow.value = map
            val tabLoaded = TabLoaded(type.key(), list.size)
            viewModel.feedback.notifyFeedback(tabLoaded, type.key())
        }
        result.exceptionOrNull()?.let { e ->
            val key = type.key()
            val statesFlow = viewModel.timelineStatesState
            val map = LinkedHashMap(statesFlow.value)
            val current = map[key] ?: StatusPageState()
            // A null message falls back to the exception's class name, so the stored error is
            // never null.
            val message = e.message ?: e.javaClass.simpleName
            // The statuses already shown are kept and hasMore is cleared together with the error.
            map[key] = current.copy(hasMore = false, error = message)
            statesFlow.value = map
        }
    }
}

/** Refreshes [type]'s page of the feed view model (its refresh runs this). */
internal suspend fun refreshPage(viewModel: TimelineViewModel, type: TimelineType, service: AccountService) =
    PageRefreshAction(viewModel, type, service).run()
