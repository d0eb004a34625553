/*
 * Checks how kotlinx.serialization maps Mastodon DTOs. Snake_case keys fill the token fields, and
 * the lenient Json ignores unknown keys. A missing required key fails with MissingFieldException.
 * Optional tag and card fields decode to their defaults and are left out when encoded.
 */
package mastodon.dto

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class MastodonDtoSerializersTest {
    /**
     * ignoreUnknownKeys lets the "extra" key through.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun tokenDecodesSnakeCaseKeysAndRequiresEach() {
        val token = json.decodeFromString<MastodonTokenDto>(
            """{"access_token":"abc","token_type":"Bearer","scope":"read write","created_at":1700000000,"extra":1}""",
        )
        assertEquals(MastodonTokenDto("abc", "Bearer", "read write", 1700000000L), token)
        runCatching { json.decodeFromString<MastodonTokenDto>("""{"access_token":"abc","token_type":"Bearer","scope":"read"}""") }
            .let { assertEquals(MissingFieldException::class.java, it.exceptionOrNull()?.javaClass) }
    }

    @Test
    fun optionalFieldsFallBackAndAreLeftOutWhenEncoding() {
        assertEquals(MastodonTagDto("kotlin", null), json.decodeFromString<MastodonTagDto>("""{"name":"kotlin"}"""))
        // Plain Json does not encode default values, so the tag's null second field is left out.
        assertEquals("""{"name":"kotlin"}""", Json.encodeToString(MastodonTagDto.serializer(), MastodonTagDto("kotlin")))
        assertEquals(MastodonCardDto("https://a.example/"), json.decodeFromString<MastodonCardDto>("""{"url":"https://a.example/"}"""))
    }
}
