package app.intrinsics

/** kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED under the name the feed's lambda classes read. */
object CoroutineSingletons {
    @JvmField val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
