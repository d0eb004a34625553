package app.model

/** Sending a post failed with [message]. */
data class PostFailed(val message: String) : DataEvent {
    override fun getKey(): String = "error"
}
