package app.feed

/** UI state for the notifications page. */
data class NotificationsPageState(
    val notifications: List<Notification> = emptyList(),
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val exhausted: Boolean = false,
    val error: String? = null,
)
