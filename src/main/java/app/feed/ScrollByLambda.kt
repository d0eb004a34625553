package app.feed

import app.animation.MotionSpec
import app.coroutine.SuspendLambda
import kotlin.coroutines.Continuation
import app.function.TwoArgFunction
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import app.layout.ScrollComponents
import app.result.ResultKt
import androidx.compose.foundation.ScrollState

/**
 * Animates the list by the distance from its current scroll value to targetOffset. Every invocation
 * runs on a fresh copy made by create.
 */
class ScrollByLambda(val listState: ScrollState, val targetOffset: Int, completion: Continuation<Any?>?) : SuspendLambda(2, completion), TwoArgFunction {
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<Any?>?): Continuation<Any?> {
        return ScrollByLambda(listState, targetOffset, completion)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<Any?>?) as ScrollByLambda).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val label = this.label
        val unit = Unit
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            ResultKt.throwOnFailure(result)
        } else {
            ResultKt.throwOnFailure(result)
            this.label = 1
            val spec = MotionSpec(7, null)
            val listState = this.listState
            // The scroll amount is relative: a current value of 300 with a target of 0 scrolls by
            // -300. targetOffset must therefore be in the same units as the scroll value.
            val current = listState.value
            val scrolled = ScrollComponents.animateScrollBy(listState, targetOffset - current, spec, this)
            // The suspended marker is returned so the caller resumes later. The resume path with
            // label 1 only rethrows a failure.
            if ((if (scrolled !== suspended) unit else scrolled) === suspended) {
                return suspended
            }
        }
        return unit
    }
}
