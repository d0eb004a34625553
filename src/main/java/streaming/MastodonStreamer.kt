package streaming

import accountcache.AccessTokenProvider
import app.model.TimelineEvent
import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.webSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.serialization.json.Json
import mastodon.dto.MastodonApi
import mastodon.dto.handleIncomingFrames
import mastodon.dto.reconnectLoop

/**
 * The user stream of one Mastodon account: a websocket to `/api/v1/streaming?stream=user`,
 * reopened with backoff while collected. The HttpClient must have the WebSockets plugin.
 */
class MastodonStreamer(
	private val httpClient: HttpClient,
	instance: String,
	private val tokenProvider: AccessTokenProvider,
) {
	val json: Json = MastodonApi.json

	private val streamUrl: String = MastodonApi.instanceUrl(instance)
		.replaceFirst("https://", "wss://").replaceFirst("http://", "ws://") + "/api/v1/streaming"

	/** The token the stream is opened with; none means there is nothing to stream. */
	fun accessToken(): String? = tokenProvider.accessToken()

	/** One websocket session: returns when the server closes it, throws when it fails. */
	suspend fun openSession(scope: CoroutineScope, token: String) {
		@Suppress("UNCHECKED_CAST")
		val channel = scope as ProducerScope<TimelineEvent>
		httpClient.webSocket("$streamUrl?stream=user&access_token=$token") {
			handleIncomingFrames(this, this@MastodonStreamer, channel)
		}
	}

	fun connectStreaming(): Flow<TimelineEvent> = channelFlow {
		reconnectLoop(this, this@MastodonStreamer)
	}
}
