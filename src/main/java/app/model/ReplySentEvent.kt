package app.model

/**
 * Stateless singleton. Any two instances are equal, and the hashCode is fixed to match.
 */
data object ReplySentEvent : DataEvent {
    override val key: String get() = "send_reply"

    override fun toString(): String = "ReplySent"
}
