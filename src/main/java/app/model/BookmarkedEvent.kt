package app.model

/**
 * Stateless singleton. Any two instances are equal, so a constant hashCode is consistent with
 * equals.
 */
data object BookmarkedEvent : DataEvent {
    override val key: String get() = "like"

    override fun toString(): String = "Bookmarked"
}
