package app.model

/**
 * Stateless singleton. Equality is by type, and a fixed hashCode keeps equals and hashCode
 * consistent.
 */
data object FavouritedEvent : DataEvent {
    override val key: String get() = "like"

    override fun toString(): String = "Favourited"
}
