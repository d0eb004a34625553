package app.thread

import app.model.UniversalStatus

/**
 * Immutable snapshot. Jobs never change it in place; they swap in a whole new copy, so readers see
 * consistent states.
 */
data class ThreadState(
    val loading: Boolean = false,
    val error: String? = null,
    val myUserId: String? = null,
    /** Reply chain above the target. */
    val ancestors: List<UniversalStatus> = emptyList(),
    /** The status the thread centres on. */
    val target: UniversalStatus? = null,
    /** Replies below the target. */
    val descendants: List<UniversalStatus> = emptyList(),
    /** Set once the target itself has been deleted. */
    val closed: Boolean = false,
)
