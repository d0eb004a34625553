package app.model

/** A notification arrived; [text] is what is announced. */
data class NotificationReceivedEvent(val text: String) : DataEvent {
    override val key: String get() = "notifications"
}
