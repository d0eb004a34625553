package app.di

import accountcache.AccountAdapterCache
import android.content.Context
import androidx.room.Room
import app.account.AccountRepository
import app.account.TimelinePositionStore
import app.account.TimelineRepository
import app.compose.ComposeDraftStore
import app.bluesky.TokenRefresher
import app.feedback.FeedbackNotifier
import app.feedback.FeedbackPrefs
import app.login.OAuthCoordinator
import app.login.OAuthResult
import app.notifications.NotificationPrefs
import app.update.AppUpdater
import app.storage.AppPrefs
import app.session.AppSession
import app.storage.TokenStore
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.Json
import me.fenrolor.fastsm.data.db.FastSmDatabase

/**
 * Builds the app's shared parts once, from the application context. Java callers read
 * [httpClient] as a field, the Lazy members with getValue(), and the others as calls
 * (accountRepository(), appPrefs()).
 */
class AppContainer(val context: Context) {

    @JvmField
    val httpClient: HttpClient = HttpClient(OkHttp) {
        install(ContentNegotiation) {
            json(Json { ignoreUnknownKeys = true; explicitNulls = false })
        }
        install(HttpTimeout) {
            requestTimeoutMillis = 30000L
            connectTimeoutMillis = 15000L
            socketTimeoutMillis = 30000L
        }
        install(Logging) { level = LogLevel.INFO }
        install(WebSockets)
        defaultRequest {
            header(HttpHeaders.Accept, "application/json")
            header(HttpHeaders.UserAgent, "FastSM-Android/0.2.1")
        }
    }

    val database: FastSmDatabase =
        Room.databaseBuilder(context, FastSmDatabase::class.java, "fastsm.db").build()

    val tokenStore = TokenStore(context)

    @get:JvmName("appPrefs")
    val appPrefs = AppPrefs(context)

    @get:JvmName("accountRepository")
    val accountRepository = AccountRepository(database.accountDao(), tokenStore, appPrefs)

    val tokenRefresher = TokenRefresher(httpClient, tokenStore)

    @get:JvmName("accountAdapterCache")
    val accountAdapterCache = AccountAdapterCache(httpClient, accountRepository, tokenRefresher)

    @JvmField
    val timelineRepository: Lazy<TimelineRepository> = lazy { TimelineRepository(database.timelineDao()) }

    @JvmField
    val timelinePositionStore: Lazy<TimelinePositionStore> =
        lazy { TimelinePositionStore(database.timelinePositionDao()) }

    /** Outlives every screen; the feedback sounds play in it. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @JvmField
    val feedbackPrefs: Lazy<FeedbackPrefs> = lazy { FeedbackPrefs(context) }

    @get:JvmName("feedbackNotifier")
    val feedbackNotifier by lazy { FeedbackNotifier(feedbackPrefs.value, AppSession(context, accountRepository, scope)) }

    @JvmField
    val oauthCoordinator: Lazy<OAuthCoordinator> = lazy { OAuthCoordinator() }

    /** The one draft channel: the feed, thread and profile hand reply/quote/edit drafts to the composer through it. */
    @JvmField
    val composeDraftStore: Lazy<ComposeDraftStore> = lazy { ComposeDraftStore() }

    /** The background notifications switch; the settings view model and the worker read it. */
    @JvmField
    val notificationPrefs: Lazy<NotificationPrefs> = lazy { NotificationPrefs(context) }

    @JvmField
    val appUpdater: Lazy<AppUpdater> = lazy { AppUpdater(httpClient, context) }

    /** Hands the redirect's result to whoever signs in (the add-account view model). */
    suspend fun handleOauthResult(result: OAuthResult) = oauthCoordinator.value.emit(result)
}
