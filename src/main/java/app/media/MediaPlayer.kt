package app.media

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
import app.ui.settings.DispatchLambda
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Video, gifv and audio: an ExoPlayer in a PlayerView with its controls, the player's state written
 * to [playbackState] (PlayerStateListener), paused when the screen stops and released when it leaves
 * (ExoPlayerObserver, LifecycleDisposer): ui/settings/DispatchLambda cases 8-9, the view
 * lambda/DispatchLambda case 12.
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
        val disposer = DispatchLambda(player, 8, playbackState).invoke(null) as ListenerDisposer
        // Prepared once the listener is on, so it sees the first state change.
        player.prepare()
        disposer
    }
    DisposableEffect(lifecycleOwner, player) {
        DispatchLambda(lifecycleOwner, 9, player).invoke(null) as LifecycleDisposer
    }
    AndroidView(
        factory = { app.lambda.DispatchLambda(12, player).invoke(it) as PlayerView },
        modifier = Modifier.fillMaxSize(),
    )
}
