package mastodon.dto

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.model.UniversalNotification
import app.model.UniversalStatus
import app.model.UniversalUser
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.HttpClientJvmKt
import io.ktor.client.HttpClientKt
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.engine.okhttp.OkHttpEngine
import io.ktor.client.plugins.BodyProgressKt
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.DoubleReceivePluginKt
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.http.URLBuilder

/** Shared body of several one-argument lambdas; [kind] selects which one runs. */
class LambdaDispatcher(val kind: Int) : (Any?) -> Any? {

    /**
     * Each branch casts arg to one fixed type, so an argument of another type throws
     * ClassCastException. A kind outside 0..28 falls through to the last branch.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val match = arg as MatchResult
            // The regex must have at least one capture group, or groupValues[1] throws
            // IndexOutOfBoundsException.
            val path = match.groupValues[1]
            // profile and tag paths are not handled here
            if (q4.o_2.N(path, "/@", false) || q4.o_2.N(path, "/tags/", false)) null else path
        }
        1 -> {
            val builder = arg as M4.j_2
            builder.c = true
            builder.b = false
            Unit
        }
        2 -> {
            val user = arg as UniversalUser
            user.id
        }
        3 -> {
            // These receiver branches set no semantics properties and only return Unit.
            val c = arg as SemanticsPropertyReceiver
            Unit
        }
        4 -> {
            val notification = arg as UniversalNotification
            notification.id
        }
        5 -> {
            val status = arg as UniversalStatus
            status.id
        }
        6 -> {
            val account = arg as T3.i_2
            "@" + q4.o_2.e0(account.l as String, "@")
        }
        7 -> {
            val c = arg as SemanticsPropertyReceiver
            Unit
        }
        8 -> {
            val c = arg as SemanticsPropertyReceiver
            Unit
        }
        9 -> {
            val r = arg as z0.O_2
            Unit
        }
        // Returns the argument itself once the cast succeeds.
        10 -> arg as g3.h_2
        11 -> {
            val b = arg as D2.L
            b.d = 0
            b.f = false
            b.f = true
            b.g = false
            b.b = true
            Unit
        }
        12 -> {
            val b = arg as D2.L
            val route = "add-account"
            require(!q4.o_2.X(route)) { "Cannot pop up to an empty route" }
            b.e = route
            // Branch 12 sets d to -1 alongside a route, while branch 11 sets d to 0 and no route.
            b.d = -1
            b.f = true
            b.g = false
            b.b = true
            Unit
        }
        13 -> {
            val b = arg as SemanticsPropertyReceiver
            Unit
        }
        14 -> {
            val b = arg as SemanticsPropertyReceiver
            Unit
        }
        15 -> {
            val b = arg as SemanticsPropertyReceiver
            Unit
        }
        16 -> {
            val b = arg as SemanticsPropertyReceiver
            Unit
        }
        17 -> {
            val status = arg as UniversalStatus
            status.id
        }
        18 -> {
            val account = arg as T3.i_2
            "@" + q4.o_2.e0(account.l as String, "@")
        }
        // Kinds 19 and up forward the argument to Ktor client helpers and return their result
        // unchanged.
        19 -> HttpClient.b(arg as HttpClient)
        20 -> HttpClientConfig.f(arg)
        21 -> HttpClientConfig.a(arg as HttpClientEngineConfig)
        22 -> HttpClientJvmKt.a(arg as HttpClientConfig<*>)
        23 -> HttpClientKt.b(arg as HttpClientConfig<*>)
        24 -> HttpClientEngineFactory.DefaultImpls.a(arg as HttpClientEngineConfig)
        25 -> OkHttpConfig.c(arg as p5.v_2)
        26 -> OkHttpEngine.j(arg as p5.w_2)
        27 -> BodyProgressKt.a(arg as ClientPluginBuilder<*>)
        28 -> DefaultRequest.DefaultRequestBuilder.a(arg as URLBuilder)
        else -> DoubleReceivePluginKt.a(arg as ClientPluginBuilder<*>)
    }
}
