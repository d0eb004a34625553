/*
 * Holds an app registration record: client_id and client_secret are required, and the other five
 * fields default to null; MastodonAppDtoSerializer reads and writes it.
 */
package mastodon.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = MastodonAppDtoSerializer::class)
internal data class MastodonAppDto(
    @SerialName("id") val id: String? = null,
    @SerialName("name") val name: String? = null,
    val website: String? = null,
    @SerialName("client_id") val clientId: String,
    @SerialName("client_secret") val clientSecret: String,
    @SerialName("redirect_uri") val redirectUri: String? = null,
    @SerialName("vapid_key") val vapidKey: String? = null,
)
