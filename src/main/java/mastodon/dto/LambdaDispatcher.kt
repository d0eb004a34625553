package mastodon.dto

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.model.UniversalNotification
import app.model.UniversalStatus
import app.model.UniversalUser
import androidx.navigation.NavOptionsBuilder
import kotlinx.serialization.json.JsonBuilder

/** Shared body of several one-argument lambdas; [kind] selects which one runs. */
class LambdaDispatcher(val kind: Int) : (Any?) -> Any? {

    /**
     * Each branch casts arg to one fixed type, so an argument of another type throws
     * ClassCastException. A kind outside 0..18 throws IllegalArgumentException.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val match = arg as MatchResult
            // The regex must have at least one capture group, or groupValues[1] throws
            // IndexOutOfBoundsException.
            val path = match.groupValues[1]
            // profile and tag paths are not handled here
            if (path.startsWith("/@", false) || path.startsWith("/tags/", false)) null else path
        }
        1 -> {
            val builder = arg as JsonBuilder
            builder.ignoreUnknownKeys = true
            builder.explicitNulls = false
            Unit
        }
        2 -> {
            val user = arg as UniversalUser
            user.id
        }
        3 -> {
            // These receiver branches set no semantics properties and only return Unit.
            val receiver = arg as SemanticsPropertyReceiver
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
            val account = arg as Pair<*, *>
            "@" + (account.second as String).removePrefix("@")
        }
        7 -> {
            val receiver = arg as SemanticsPropertyReceiver
            Unit
        }
        8 -> {
            val receiver = arg as SemanticsPropertyReceiver
            Unit
        }
        9 -> {
            // The receiver's type is not known; the body ignores it.
            Unit
        }
        // Returns the argument itself.
        10 -> arg
        11 -> {
            val builder = arg as NavOptionsBuilder
            builder.popUpTo(0) { inclusive = true; saveState = false }
            builder.launchSingleTop = true
            Unit
        }
        12 -> {
            val builder = arg as NavOptionsBuilder
            val route = "add-account"
            require(!route.isBlank()) { "Cannot pop up to an empty route" }
            // Branch 12 pops up to a route, while branch 11 pops up to id 0 and no route.
            builder.popUpTo(route) { inclusive = true; saveState = false }
            builder.launchSingleTop = true
            Unit
        }
        13 -> {
            val receiver = arg as SemanticsPropertyReceiver
            Unit
        }
        14 -> {
            val receiver = arg as SemanticsPropertyReceiver
            Unit
        }
        15 -> {
            val receiver = arg as SemanticsPropertyReceiver
            Unit
        }
        16 -> {
            val receiver = arg as SemanticsPropertyReceiver
            Unit
        }
        17 -> {
            val status = arg as UniversalStatus
            status.id
        }
        18 -> {
            val account = arg as Pair<*, *>
            "@" + (account.second as String).removePrefix("@")
        }
        // Kinds 19 and up were Ktor's own client-setup lambdas (HttpClient config, OkHttp engine,
        // body progress, default request, double receive); no app code constructs them.
        else -> throw IllegalArgumentException("kind " + kind)
    }
}
