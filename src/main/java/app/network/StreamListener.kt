package app.network

/** Something listening to a stream, marked [failed] when the stream broke (DispatchLambda kind 14). */
interface StreamListener {
    var failed: Boolean
}
