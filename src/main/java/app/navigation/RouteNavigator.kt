package app.navigation

import D2.H_2
import S2.D_2
import app.model.UniversalMedia
import app.model.UniversalStatus
import app.routes.RouteOptions
import java.net.URLEncoder

/**
 * The value of invoke fixes the expected arg type; a mismatched arg throws ClassCastException.
 */
class RouteNavigator(val navigator: H_2, val invoke: Int) :
    (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (invoke) {
            0 -> {
                val media = arg as UniversalMedia
                val url = media.url
                val type = media.type
                val desc = media.description
                // A null description omits the desc parameter entirely. URLEncoder turns "a b/c"
                // into "a+b%2Fc".
                val descParam = desc?.let { "&desc=${URLEncoder.encode(it, "UTF-8")}" } ?: ""
                H_2.l(
                    navigator,
                    "media?url=${URLEncoder.encode(url, "UTF-8")}&type=${
                        URLEncoder.encode(
                            type, "UTF-8"
                        )
                    }$descParam",
                    null,
                    6
                )
            }

            1 -> {
                // The Long is only type-checked; its value never reaches the route.
                arg as Long
                H_2.l(navigator, "home", D_2.i0(RouteOptions(12)), 4)
            }

            2 -> {
                val id = arg as String
                H_2.l(navigator, "profile?userId=${URLEncoder.encode(id, "UTF-8")}", null, 6)
            }

            3 -> {
                val s = arg as UniversalStatus
                val id = s.id
                H_2.l(navigator, "thread?statusId=${URLEncoder.encode(id, "UTF-8")}", null, 6)
            }

            4 -> {
                val s = arg as UniversalStatus
                val id = s.id
                H_2.l(navigator, "thread?statusId=${URLEncoder.encode(id, "UTF-8")}", null, 6)
            }

            5 -> {
                val id = arg as String
                H_2.l(navigator, "profile?userId=${URLEncoder.encode(id, "UTF-8")}", null, 6)
            }

            6 -> {
                val s = arg as UniversalStatus
                val id = s.id
                H_2.l(navigator, "thread?statusId=${URLEncoder.encode(id, "UTF-8")}", null, 6)
            }

            7 -> {
                val id = arg as String
                H_2.l(navigator, "profile?userId=${URLEncoder.encode(id, "UTF-8")}", null, 6)
            }

            // Not encoded; a null arg yields "accountId=null".
            8 -> H_2.l(navigator, "account-settings?accountId=${arg as Long?}", null, 6)
            9 -> {
                val s = arg as UniversalStatus
                val id = s.id
                H_2.l(navigator, "thread?statusId=${URLEncoder.encode(id, "UTF-8")}", null, 6)
            }

            else -> {
                // Any invoke value outside 0 to 9 falls through to the profile route.
                val id = arg as String
                H_2.l(navigator, "profile?userId=${URLEncoder.encode(id, "UTF-8")}", null, 6)
            }
        }
    }
}
