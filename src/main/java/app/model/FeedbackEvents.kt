package app.model

/** A timeline tab finished loading [count] posts; [tabKey] is the tab's key, also the sound key. */
data class TabLoaded(val tabKey: String, val count: Int) : DataEvent {
	override fun getKey(): String = tabKey
}

/** Sending a post failed with [message]. */
data class PostFailed(val message: String) : DataEvent {
	override fun getKey(): String = "error"
}

/** A notification arrived; [text] is what is announced. */
data class NotificationReceived2(val text: String) : DataEvent {
	override fun getKey(): String = "notification"
}
