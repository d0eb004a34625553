// Updates stand-in: a small in-memory releases server on 127.0.0.1 that answers the app's update check with the releases published to it.
package stubs.updates

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.response.respondText
import io.ktor.server.routing.get
import io.ktor.server.routing.routing
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Start with [start], [publish] versions; [releasesUrl] is the address the app's update setting takes. */
class UpdatesStandIn {
	private val published = mutableListOf<String>()
	private lateinit var server: EmbeddedServer<*, *>
	lateinit var url: String
		private set
	val releasesUrl get() = "$url/releases/latest"

	/** Publishes a release tagged "v[version]"; the latest is the one published last. */
	fun publish(version: String) = synchronized(published) { published += version }

	fun start(): UpdatesStandIn {
		server = embeddedServer(CIO, host = "127.0.0.1", port = 0) {
			routing {
				get("/releases/latest") {
					val version = synchronized(published) { published.lastOrNull() }
						?: return@get call.respondText("{\"message\":\"Not Found\"}", ContentType.Application.Json, HttpStatusCode.NotFound)
					val body = buildJsonObject { put("tag_name", "v$version"); put("html_url", "$url/releases/tag/v$version") }
					call.respondText(body.toString(), ContentType.Application.Json)
				}
			}
		}.start(wait = false)
		url = "http://127.0.0.1:" + runBlocking { server.engine.resolvedConnectors().first().port }
		return this
	}

	fun stop() = server.stop(100, 500)
}
