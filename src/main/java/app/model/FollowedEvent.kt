package app.model

/**
 * Stateless singleton. Any two instances are equal, so the constant hashCode agrees with equals.
 */
data object FollowedEvent : DataEvent {
    override val key: String get() = "follow"

    override fun toString(): String = "Followed"
}
