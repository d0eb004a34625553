/*
 * Loads older statuses for one timeline type, passing the page-count setting from app preferences,
 * and writes the outcome into that type's page state by its key.
 */
package app.feed

import accountcache.AccountService
import app.lambda.DispatchLambda
import app.model.TimelineType

class LoadOlderAction(
    private val viewModel: TimelineViewModel,
    private val type: TimelineType,
    private val service: AccountService,
    private val maxId: String,
) {
    suspend fun run() {
        val maxPages = viewModel.appPrefs.fetchPages.value
        runCatching {
            // On failure the loaded statuses stay; only loadingMore is cleared and the message is
            // stored, or the exception's class name when it has none.
            viewModel.fetchStatusPages(
                type,
                service,
                service.pageSize(),
                maxId,
                maxPages,
            )
        }
            .onSuccess { page -> viewModel.updateStatusPageState(type.key, DispatchLambda(11, page)) }
            .onFailure { throwable ->
                viewModel.updateStatusPageState(type.key) { current ->
                    current.copy(loadingMore = false, error = throwable.message ?: throwable.javaClass.simpleName)
                }
            }
    }
}
