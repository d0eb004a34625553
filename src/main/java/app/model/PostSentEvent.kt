package app.model

/**
 * Stateless singleton. Equality is by type only, with a constant hashCode consistent with it.
 */
data object PostSentEvent : DataEvent {
    override val key: String get() = "send_post"

    override fun toString(): String = "PostSent"
}
