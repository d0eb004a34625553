package mastodon.dto

import streaming.MastodonStreamer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Exponential-reconnect loop: restarts [MastodonStreamer.openSession] with 1s→2s→…→30s backoff on
 *  both failures and clean loop endings, resetting the backoff after any run that ended
 *  without throwing. Exits only when [scope] is no longer active or there is no token. */
internal suspend fun reconnectLoop(scope: CoroutineScope, streamer: MastodonStreamer) {
    var delayMillis = 1_000L
    while (scope.isActive) {
        val token = streamer.accessToken()
        // With no token there is nothing to stream; this and an inactive scope are the
        // only exits.
        if (token.isNullOrBlank()) return

        // A run that ended without throwing resets the backoff so the next blip
        // reconnects quickly instead of waiting out a long-grown delay.
        runCatching { streamer.openSession(scope, token) }
            .onSuccess { delayMillis = 1_000L }

        // Loop ended cleanly or threw — wait, then reconnect.
        if (!scope.isActive) return
        delay(delayMillis)
        // Delays run 1s, 2s, 4s, 8s, 16s, then hold at 30s until a run ends without throwing.
        delayMillis = (delayMillis * 2).coerceAtMost(30_000L)
    }
}
