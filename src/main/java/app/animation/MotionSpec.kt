package app.animation

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring

/** The default spring a scroll animates with; (7, null) is spring()'s defaults mask with no values given. */
class MotionSpec(val defaults: Int, val visibilityThreshold: Float?) {
    val spec: AnimationSpec<Float> = spring(visibilityThreshold = visibilityThreshold)
}
