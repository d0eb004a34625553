package app.update

import android.content.Context
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Asks the releases endpoint for the latest release and compares its version with the app's.
 * The endpoint's address is the setting [KEY_RELEASES_URL] in the "updater" preferences; it answers
 * `{"tag_name": "v1.2.3", "html_url": "…"}`. No address is set by default.
 */
class AppUpdater(private val httpClient: HttpClient, private val context: Context) {
    private val prefs = context.getSharedPreferences("updater", Context.MODE_PRIVATE)

    /** The address of the release the last check found, until [claimToken] hands it out. */
    @Volatile
    private var pending: String? = null

    val currentVersion: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    suspend fun checkForUpdate(): UpdateResult {
        val address = prefs.getString(KEY_RELEASES_URL, null)
            ?: return UpdateResult.Failed("No releases address is set")
        return runCatching {
            val response = httpClient.get(address)
            if (!response.status.isSuccess()) return UpdateResult.Failed("Update check failed: ${response.status}")
            val release = Json.parseToJsonElement(response.bodyAsText()).jsonObject
            val version = release.text("tag_name").removePrefix("v")
            if (compareVersions(version, currentVersion) > 0) {
                UpdateResult.Available(version, release.text("html_url")).also { pending = it.url }
            } else {
                UpdateResult.UpToDate
            }
        }.getOrElse { UpdateResult.Failed(it.message ?: it.toString()) }
    }

    /** The download address of the release the last check found, handed out once; null when there is none. */
    suspend fun claimToken(): String? = synchronized(this) { pending.also { pending = null } }

    private fun JsonObject.text(key: String) = getValue(key).jsonPrimitive.content

    companion object {
        const val KEY_RELEASES_URL = "releases_url"

        /** Compares dotted versions part by part as numbers ("0.10" is newer than "0.9"). */
        fun compareVersions(a: String, b: String): Int {
            val x = a.split('.').map { it.toIntOrNull() ?: 0 }
            val y = b.split('.').map { it.toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(x.size, y.size)) {
                val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
                if (c != 0) return c
            }
            return 0
        }
    }
}
