package app.feed

import androidx.compose.runtime.snapshotFlow

/** Invokes [onChanged] for the current value of [source] and each time it changes. */
class ItemsCollector(
    private val source: androidx.compose.runtime.State<List<UniversalStatus>>,
    private val onChanged: () -> Unit,
) {

    suspend fun run() {
        // Runs once for the initial value, then only on unequal changes, and never returns until
        // cancelled.
        snapshotFlow {source.value}.collect { onChanged() }
    }
}
