/*
 * Maps a numeric kind to one navigation route on a NavController. invoke casts its argument to the
 * type that kind expects, builds a route string and navigates. Several kinds share a route: 2, 5,
 * 7 and any kind above 9 open a profile, while 3, 4, 6 and 9 open a thread. Route parameter values
 * pass through URLEncoder with UTF-8.
 */
package app.navigation

import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions
import app.model.UniversalMedia
import app.model.UniversalStatus
import mastodon.dto.LambdaDispatcher
import java.net.URLEncoder

/**
 * The value of kind fixes the expected arg type; a mismatched arg throws ClassCastException.
 */
class RouteNavigator(val navigator: NavController, val kind: Int) :
    (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val media = arg as UniversalMedia
                val url = media.url
                val type = media.type
                val desc = media.description
                // A null description omits the desc parameter entirely. Uri.encode turns "a b/c"
                // into "a%20b%2Fc", which the route decodes back (a "+" would stay).
                val descParam = desc?.let { "&desc=${android.net.Uri.encode(it)}" } ?: ""
                // URLEncoder uses form encoding, so a space in url or type becomes "+", while desc
                // gets "%20".
                navigator.navigate(
                    "media?url=${URLEncoder.encode(url, "UTF-8")}&type=${
                        URLEncoder.encode(
                            type, "UTF-8"
                        )
                    }$descParam"
                )
            }

            1 -> {
                // The cast needs a non-null Long, so a null or any other value throws before
                // navigating.
                arg as Long
                @Suppress("UNCHECKED_CAST")
                navigator.navigate("home", navOptions(LambdaDispatcher(12) as NavOptionsBuilder.() -> Unit))
            }

            2 -> {
                val id = arg as String
                // For example, id "a b" yields profile?userId=a+b.
                navigator.navigate("profile?userId=${URLEncoder.encode(id, "UTF-8")}")
            }

            3 -> {
                val s = arg as UniversalStatus
                // The id is encoded like a profile id, so "1/2" yields thread?statusId=1%2F2.
                val id = s.id
                navigator.navigate("thread?statusId=${URLEncoder.encode(id, "UTF-8")}")
            }

            4 -> {
                val s = arg as UniversalStatus
                val id = s.id
                navigator.navigate("thread?statusId=${URLEncoder.encode(id, "UTF-8")}")
            }

            5 -> {
                val id = arg as String
                navigator.navigate("profile?userId=${URLEncoder.encode(id, "UTF-8")}")
            }

            6 -> {
                val s = arg as UniversalStatus
                val id = s.id
                navigator.navigate("thread?statusId=${URLEncoder.encode(id, "UTF-8")}")
            }

            7 -> {
                val id = arg as String
                navigator.navigate("profile?userId=${URLEncoder.encode(id, "UTF-8")}")
            }

            // The nullable cast accepts null, which the template writes as the text "null". A
            // value of 42 yields account-settings?accountId=42.
            8 -> navigator.navigate("account-settings?accountId=${arg as Long?}")
            9 -> {
                val s = arg as UniversalStatus
                val id = s.id
                navigator.navigate("thread?statusId=${URLEncoder.encode(id, "UTF-8")}")
            }

            else -> {
                // Any kind outside 0 to 9 falls through to the profile route.
                val id = arg as String
                navigator.navigate("profile?userId=${URLEncoder.encode(id, "UTF-8")}")
            }
        }
    }
}
