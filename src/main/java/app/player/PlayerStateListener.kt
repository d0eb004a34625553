package app.player

import androidx.media3.common.Player
import kotlinx.coroutines.flow.MutableStateFlow

/** The media viewer's player listener: writes each playback state (Player.STATE_*) to [state]. */
class PlayerStateListener(val state: MutableStateFlow<Int>) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        state.value = playbackState
    }
}
