package app.effect

import androidx.compose.runtime.DisposableEffectResult
import app.compose.DisposableController

/** The effect result that releases [controller]; kind 10 is the only one. */
class DisposeLambda(val kind: Int, val controller: DisposableController) : DisposableEffectResult {
    override fun dispose() = controller.dispose()
}
