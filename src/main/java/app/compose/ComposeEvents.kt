package app.compose

import app.feedback.FeedbackNotifier
import app.model.FeedbackEvent
import kotlinx.coroutines.flow.Flow

/** The view model tells the compose screen to close. */
object CloseCompose

/** The screen-bound events of the composer. */
class ComposeEventBus(val events: Flow<Any?>)

/** Sends the composer's outcome (posted, replied, failed) to the sounds, speech and vibration. */
class ComposeFeedback(private val notifier: FeedbackNotifier) {
    fun emit(event: FeedbackEvent) = notifier.notifyFeedback(event)
}
