package app.model

/**
 * Value type over all four fields. The options list is kept as given, not copied.
 */
data class PollSpec(
    val options: List<String>,
    val expiresInSec: Int,
    val multiple: Boolean,
    val hideTotals: Boolean,
)
