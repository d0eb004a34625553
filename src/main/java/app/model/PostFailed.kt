package app.model

/** Sending a post failed with [message]. */
data class PostFailed(val message: String) : FeedbackEvent {
    override fun getKey(): String = "error"
}
