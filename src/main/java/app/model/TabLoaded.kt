package app.model

/** A tab finished loading [count] posts; its key also names its sound. */
data class TabLoaded(private val tabKey: String, val count: Int) : FeedbackEvent {
    override fun getKey(): String = tabKey
}
