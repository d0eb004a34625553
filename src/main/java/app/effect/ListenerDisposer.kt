package app.effect

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.common.Player

/** The player listener's effect result: takes [listener] off [player] when the viewer leaves. */
class ListenerDisposer(val player: Player, val kind: Int, val listener: Player.Listener) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
    }
}
