package app.bluesky

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.bluesky.BlueskyStandIn

class MentionParserTest {
    @Test
    fun facetsUseUtf8ByteOffsetsAndSkipWhatDoesNotResolve() = runBlocking {
        val standIn = BlueskyStandIn()
        val url = standIn.start()
        val http = HttpClient(OkHttp) { install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) } }
        try {
            val bob = BlueskyXrpcClient(http, url).createSession("bob.test", "pw")
            // "é" is 2 bytes and "👋" 4, so "@bob.test" spans bytes 8..17; the mail address and the unknown handle give none.
            val facets = MentionParser.resolveMentions(BlueskyXrpcClient(http, url), "é 👋 @bob.test mail@bob.test @nobody.test")

            val facet = facets.single().jsonObject
            val index = facet["index"]!!.jsonObject
            assertEquals(8 to 17, index["byteStart"]!!.jsonPrimitive.int to index["byteEnd"]!!.jsonPrimitive.int)
            assertEquals(bob.did, facet["features"]!!.jsonArray.single().jsonObject["did"]!!.jsonPrimitive.content)
        } finally {
            http.close()
            standIn.stop()
        }
    }
}
