package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The base of the feed's Kotlin suspend-lambda classes (LoadListsLambda), in the form of Kotlin's
 * internal SuspendLambda: a continuation that runs its own state machine. [create] makes the running copy, [invokeSuspend] advances it; when it
 * finishes instead of suspending, [completion] gets its result. A failure reaches [invokeSuspend]
 * as the failed result that ResultKt.throwOnFailure throws again.
 */
abstract class SuspendLambda(val arity: Int, val completion: Continuation<Any?>?) : Continuation<Any?> {
    abstract fun create(value: Any?, completion: Continuation<Any?>?): Continuation<Any?>

    abstract fun invokeSuspend(result: Any?): Any?

    override val context: CoroutineContext get() = completion?.context ?: EmptyCoroutineContext

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            invokeSuspend(result.exceptionOrNull()?.let { app.result.ResultKt.failedResult(it) } ?: result.getOrNull())
        } catch (e: Throwable) {
            completion?.resumeWith(Result.failure(e))
            return
        }
        if (outcome !== kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) completion?.resumeWith(Result.success(outcome))
    }
}
