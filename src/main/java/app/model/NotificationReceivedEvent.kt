package app.model

/** A notification arrived; [text] is what is announced. */
data class NotificationReceivedEvent(val text: String) : FeedbackEvent {
    override fun getKey(): String = "notifications"
}
