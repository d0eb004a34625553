package app.model

/** Something a live stream or a screen reports about timelines. */
sealed class TimelineEvent {
	data object Refreshed : TimelineEvent()
	data object Published : TimelineEvent()
}
