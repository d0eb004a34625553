/*
 * Finishes a Mastodon OAuth sign-in in two steps that must run in order. exchangeCode posts the
 * authorization code to the instance's token endpoint and decodes the token it returns.
 * verifyCredentials then reads the account using whatever the accessToken supplier returns at that
 * moment. exchangeCode does not store the token, so the supplier must already yield the new token
 * before verifyCredentials is called.
 */
package app.login

import io.ktor.client.HttpClient
import io.ktor.client.request.forms.submitForm
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Parameters
import mastodon.dto.MastodonAccountDto
import mastodon.dto.MastodonApi
import mastodon.dto.MastodonTokenDto
import mastodon.dto.SubmitFormHandler

/**
 * The two sign-in calls after the browser step: trade the authorization code for a token, then
 * read the account that token belongs to.
 */
internal class MastodonOAuth(
    private val httpClient: HttpClient,
    instance: String,
    private val accessToken: () -> String?,
) {
    private val baseUrl = MastodonApi.instanceUrl(instance)
    private val forms = SubmitFormHandler(httpClient, instance, accessToken)

    suspend fun exchangeCode(clientId: String, clientSecret: String, code: String, redirectUri: String, scope: String): MastodonTokenDto {
        val response = httpClient.submitForm(
            baseUrl + "/oauth/token",
            Parameters.build {
                append("grant_type", "authorization_code")
                append("client_id", clientId)
                append("client_secret", clientSecret)
                append("code", code)
                append("redirect_uri", redirectUri)
                append("scope", scope)
            },
            block = forms.formBlock(1),
        )
        return MastodonApi.json.decodeFromString(MastodonTokenDto.serializer(), response.bodyAsText())
    }

    /**
     * A new MastodonApi is built on each call, and its lambda calls accessToken only when a
     * request needs it, so the latest token is used.
     */
    suspend fun verifyCredentials(): MastodonAccountDto =
        MastodonApi(httpClient, baseUrl) { accessToken() }.verifyCredentials()
}
