package app.model

/**
 * Stateless singleton. Equality is by type, and a fixed hashCode keeps equals and hashCode
 * consistent.
 */
data object UnfollowedEvent : DataEvent {
    override val key: String get() = "unfollow"

    override fun toString(): String = "Unfollowed"
}
