/*
 * Collects a Boolean state as a snapshot flow in a coroutine, turning true readings into load
 * requests.
 */
package app.feed

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope

/** Watches [shouldLoadMore] and calls [onLoadMore] whenever it reads true. */
internal class LoadMoreCollector(
    private val shouldLoadMore: State<Boolean>,
    private val onLoadMore: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Consecutive equal values are not emitted again.
        snapshotFlow { shouldLoadMore.value }.collect { if (it) onLoadMore() }
    }
}
