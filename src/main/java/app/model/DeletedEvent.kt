package app.model

/**
 * Stateless singleton. Every instance equals every other, with a matching constant hashCode.
 */
data object DeletedEvent : DataEvent {
    override val key: String get() = "delete"

    override fun toString(): String = "Deleted"
}
