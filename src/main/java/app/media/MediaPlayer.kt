package app.media

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.dispose.LifecycleDisposer
import app.effect.ListenerDisposer
import app.lifecycle.ExoPlayerObserver
import app.player.PlayerStateListener
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Video, gifv and audio: an ExoPlayer in a PlayerView with its controls, the player's state written
 * to [playbackState] (PlayerStateListener), paused when the screen stops and released when it leaves
 * (ExoPlayerObserver, LifecycleDisposer), as ui/settings/DispatchLambda cases 8-9 and
 * lambda/DispatchLambda case 12 describe.
 */
@Composable
fun MediaPlayer(url: String, playbackState: MutableStateFlow<Int> = remember { MutableStateFlow(Player.STATE_IDLE) }) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val player = remember(url) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(url))
        }
    }
    DisposableEffect(player) {
        val listener = PlayerStateListener(playbackState)
        player.addListener(listener)
        // Prepared once the listener is on, so it sees the first state change.
        player.prepare()
        ListenerDisposer(player, 7, listener)
    }
    DisposableEffect(lifecycleOwner, player) {
        val observer = ExoPlayerObserver(3, player)
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleDisposer(lifecycleOwner, observer, player, 3)
    }
    AndroidView(
        factory = {
            PlayerView(it).apply {
                setPlayer(player)
                setUseController(true)
                setLayoutParams(ViewGroup.LayoutParams(-1, -1))
            }
        },
        modifier = Modifier.fillMaxSize(),
    )
}
