package app.model

/**
 * Filter state for a timeline: a text query plus flags for hiding boosts,
 * replies and own posts, and for showing media posts only.
 */
data class TimelineFilter(
    val query: String,
    val hideBoosts: Boolean,
    val hideReplies: Boolean,
    val hideOwn: Boolean,
    val mediaOnly: Boolean
) {
    /**
     * A whitespace-only query counts as inactive; any single flag set makes this true.
     */
    fun hasActiveFilters(): Boolean =
        query.isNotBlank() || hideBoosts || hideReplies || hideOwn || mediaOnly

    companion object {
        val EMPTY = TimelineFilter("", false, false, false, false)
    }
}
