package app.media

import androidx.compose.runtime.Composable

/** Video, gifv and audio: not played yet (the player view comes with the media3 player). */
@Composable
fun MediaPlayer(url: String) {
}
