package app.model

/**
 * Stateless singleton. Equality is by type only, and the hashCode is fixed to match.
 */
data object BoostSentEvent : DataEvent {
    override val key: String get() = "send_repost"

    override fun toString(): String = "BoostSent"
}
