package app.ui.settings

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HeaderValueParam
import io.ktor.http.URLProtocol
import io.ktor.http.auth.HeaderValueEncoding
import io.ktor.http.auth.HttpAuthHeader
import io.ktor.http.encodeURLParameter
import io.ktor.http.escapeIfNeeded
import io.ktor.http.quote

// The names DispatchLambda uses for library types and the members they read.

/** A waiter of the Mutex case 0 unlocks, together with the owner it locks for. */
interface OwnedContinuation {
    val owner: Any?
}

/** Case 1 (Ktor's auth header rendering): one parameter as `name=value`, the value encoded as asked. */
internal fun renderParameter(header: HttpAuthHeader.Parameterized, encoding: HeaderValueEncoding, param: HeaderValueParam): String =
    param.name + "=" + when (encoding) {
        HeaderValueEncoding.QUOTED_WHEN_REQUIRED -> param.value.escapeIfNeeded()
        HeaderValueEncoding.QUOTED_ALWAYS -> param.value.quote()
        HeaderValueEncoding.URI_ENCODE -> param.value.encodeURLParameter()
    }

/** Case 15 (Ktor's websocket request builder): a websocket request on [port], then the caller's block. */
internal fun webSocketRequest(port: Int?, block: (Any?) -> Any?, builder: HttpRequestBuilder) {
    builder.url.protocol = URLProtocol.WS
    if (port != null) builder.url.port = port
    block(builder)
}
