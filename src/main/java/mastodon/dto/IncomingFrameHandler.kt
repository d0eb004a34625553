/*
 * Reads a WebSocket session's incoming frames, decodes each text frame into a stream envelope with
 * the streamer's Json, and turns notification, update and delete events into timeline events sent
 * to the producer channel. Undecodable envelopes or payloads and unknown event names are dropped.
 * It returns when the incoming channel closes.
 */
package mastodon.dto

import app.model.NotificationReceived
import app.model.StatusDeleted
import app.model.StatusUpdate
import app.model.TimelineEvent
import mapping.toNotification
import mapping.toUniversal
import streaming.MastodonStreamer
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun handleIncomingFrames(
    session: DefaultClientWebSocketSession,
    streamer: MastodonStreamer,
    channel: ProducerScope<TimelineEvent>,
) {
    val json = streamer.json
    // A frame that fails to decode is skipped; the reader keeps running for the next one.
    for (frame in session.incoming) {
        // Only text frames carry an envelope, so binary, ping and close frames are skipped.
        if (frame !is Frame.Text) continue
        val raw = frame.readText()
        val envelope: MastodonStreamEnvelope? = runCatching {
            json.decodeFromString(MastodonStreamEnvelope.serializer(), raw)
        }.getOrNull()
        if (envelope == null) continue
        // Decode the payload off the raw JSON string to the concrete DTO
        // per event, keeping only the dispatched result.
        val event: TimelineEvent? = when (envelope.event) {
            "notification" -> envelope.payload?.let { payload ->
                runCatching {
                    json.decodeFromString(MastodonNotificationDto.serializer(), payload)
                }.getOrNull()?.let { NotificationReceived(it.toNotification()) }
            }

            "update" -> envelope.payload?.let { payload ->
                runCatching {
                    json.decodeFromString(MastodonStatusDto.serializer(), payload)
                }.getOrNull()?.let { StatusUpdate(it.toUniversal()) }
            }

            "delete" -> envelope.payload?.takeIf { it.isNotBlank() }
                ?.let { StatusDeleted(it) }

            else -> null
        }
        // A null event means nothing usable arrived, so nothing is sent. Otherwise send suspends
        // while the channel is full, so a slow consumer holds back frame reading.
        if (event != null) channel.send(event)
    }
}
