package runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** Runs [content] with the caller's explicit composer, as a composable lambda is invoked. */
@Suppress("UNCHECKED_CAST")
internal fun callComposable(composer: Composer, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer, 0)
}

/** A composable lambda object (e.g. a ComposableLambda, which implements every arity) as the function type the callee takes. */
@Suppress("UNCHECKED_CAST")
internal fun <T> composableOf(lambda: Any?): T = lambda as T
