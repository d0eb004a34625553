package app.compose

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Resets the counter and adds one each second while running is true.
internal suspend fun countElapsedSeconds(
    running: MutableState<Boolean>,
    seconds: MutableIntState,
) {
    // When not running, the count keeps its old value.
    if (!running.value) return
    seconds.intValue = 0

    // Running is checked only between ticks, so turning it off mid-second still adds one.
    while (running.value) {
        delay(1_000)
        seconds.intValue += 1
    }
}
