package app.model

/** A notification arrived; [text] is what is announced. */
data class NotificationReceivedEvent(val text: String) : DataEvent {
    override fun getKey(): String = "notifications"
}
