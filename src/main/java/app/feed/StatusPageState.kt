package app.feed

import app.model.UniversalStatus

/** State of a paged status feed. */
data class StatusPageState(
    val statuses: List<UniversalStatus> = emptyList(),
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val exhausted: Boolean = false,
    val error: String? = null,
    /** Id of a status to scroll to once; null when the list should not scroll. */
    val pendingScrollId: String? = null
)
