package app.dispose

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

/** The lifecycle effect's result: removes [observer] from [owner] and releases [player] when the viewer leaves. */
class LifecycleDisposer(val owner: LifecycleOwner, val observer: LifecycleEventObserver, val player: ExoPlayer, val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
        player.release()
    }
}
