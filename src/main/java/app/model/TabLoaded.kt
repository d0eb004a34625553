package app.model

/** A tab finished loading [count] posts; [key] is the tab's key, which also names its sound. */
data class TabLoaded(override val key: String, val count: Int) : DataEvent
