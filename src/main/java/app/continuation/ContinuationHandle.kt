package app.continuation

/** A coroutine's continuation as the feed's lambda classes name it. */
typealias ContinuationHandle = kotlin.coroutines.Continuation<Any?>
