package composable

import androidx.compose.runtime.internal.composableLambdaInstance

/** A composable lambda in the constructor form the lowered holders use: (tracked, key, block). */
class ComposableLambda(tracked: Boolean, key: Int, block: Any) :
    androidx.compose.runtime.internal.ComposableLambda by composableLambdaInstance(key, tracked, block)
