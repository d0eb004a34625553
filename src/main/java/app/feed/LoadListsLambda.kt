package app.feed

import app.coroutine.SuspendLambda
import kotlin.coroutines.Continuation
import app.coroutine.Failure
import app.function.OneArgFunction
import app.function.TwoArgFunction
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import app.result.ResultKt
import androidx.compose.runtime.MutableState

/**
 * Fetches the user's lists into listsState at most once while listsState stays null. A failed fetch stores an
 * empty list, so it is not retried.
 */
class LoadListsLambda(val kindState: MutableState<Any?>, val listsState: MutableState<Any?>, val loadingState: MutableState<Any?>, val fetcher: OneArgFunction, completion: Continuation<Any?>?) : SuspendLambda(2, completion), TwoArgFunction {
    var label: Int = 0
    var scope: Any? = null

    override fun create(value: Any?, completion: Continuation<Any?>?): Continuation<Any?> {
        val loadingState = this.loadingState
        val fetcher = this.fetcher
        val created = LoadListsLambda(kindState, listsState, loadingState, fetcher, completion)
        // scope first holds the launch value. It is overwritten with the target state before
        // suspending, and that is what the resume path reads back.
        created.scope = value
        return created
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<Any?>?) as LoadListsLambda).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val label = this.label
        val loadingState = this.loadingState
        val target: MutableState<Any?>
        val outcome: Any?
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            target = scope as MutableState<Any?>
            // A failed resume result becomes a Failure instead of being thrown, so the loading
            // flag is still cleared below.
            outcome = try {
                ResultKt.throwOnFailure(result)
                result
            } catch (e: Throwable) {
                ResultKt.createFailure(e)
            }
        } else {
            ResultKt.throwOnFailure(result)
            // Lists are fetched only once, while the Mastodon list source is selected and nothing is loading.
            if (kindState.value !== FeedTab.LIST) {
                return Unit
            }
            target = listsState
            // Returns early if the lists are already set, even to an empty list, or if another
            // load is running.
            if (target.value != null || loadingState.value as Boolean) {
                return Unit
            }
            // The flag is set before fetching so that a second run arriving meanwhile sees it and
            // returns.
            loadingState.value = true
            val fetcher = this.fetcher
            outcome = try {
                this.scope = target
                this.label = 1
                val fetched = fetcher.invoke(this)
                if (fetched === suspended) {
                    return suspended
                }
                fetched
            } catch (e: Throwable) {
                ResultKt.createFailure(e)
            }
        }
        val empty = emptyList<Any?>()
        // A Failure is replaced by the empty list, so the state is never left null after a load
        // ends.
        target.value = if (outcome is Failure) empty else outcome
        loadingState.value = false
        return Unit
    }
}
