package app.model

/** Sending a post failed with [message]. */
data class PostFailed(val message: String) : DataEvent {
    override val key: String get() = "error"
}
