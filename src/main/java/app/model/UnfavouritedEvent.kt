package app.model

/**
 * Stateless singleton. Every instance equals every other, so a constant hashCode is consistent.
 */
data object UnfavouritedEvent : DataEvent {
    override val key: String get() = "unlike"

    override fun toString(): String = "Unfavourited"
}
