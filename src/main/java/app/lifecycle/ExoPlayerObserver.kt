/*
 * Pauses the held ExoPlayer when the observed lifecycle owner stops.
 */
package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

/** Pauses the viewer's [player] when the screen stops. */
class ExoPlayerObserver(val kind: Int, val player: ExoPlayer) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_STOP acts here, and pause leaves the player prepared rather than releasing it.
        if (event == Lifecycle.Event.ON_STOP) player.pause()
    }
}
