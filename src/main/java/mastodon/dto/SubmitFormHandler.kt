package mastodon.dto

import io.ktor.client.HttpClient
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import io.ktor.http.Parameters

/**
 * Form posts to a Mastodon instance, with the token [accessToken] supplies when there is one.
 * [register] makes the app an OAuth client of the instance.
 */
class SubmitFormHandler(
    private val httpClient: HttpClient,
    instance: String,
    private val accessToken: () -> String?,
) {
    private val baseUrl = MastodonApi.instanceUrl(instance)

    /** The request block of every form post: fails on a non-2xx answer, adds the token. */
    fun submitForm(builder: HttpRequestBuilder) {
        builder.expectSuccess = true
        accessToken()?.let { builder.header(HttpHeaders.Authorization, "Bearer $it") }
    }

    /** [submitForm] as a request block, through the shared lambda class. */
    @Suppress("UNCHECKED_CAST")
    fun formBlock(kind: Int) = SubmitFormLambda(this, kind) as HttpRequestBuilder.() -> Unit

    internal suspend fun register(appName: String, redirectUri: String, scopes: String, website: String): MastodonAppDto {
        val response = httpClient.submitForm(
            baseUrl + "/api/v1/apps",
            Parameters.build {
                append("client_name", appName)
                append("redirect_uris", redirectUri)
                append("scopes", scopes)
                append("website", website)
            },
            block = formBlock(0),
        )
        return MastodonApi.json.decodeFromString(MastodonAppDto.serializer(), response.bodyAsText())
    }
}
