package app.sync

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

// Forwards changes of the compose state to the view model.
suspend fun collectEffects(state: MutableState<Boolean>, viewModel: TimelineViewModel) {
    // snapshotFlow emits only on change, so a refresh starts once each time the value turns true.
    snapshotFlow { state.value }.collect { refreshing ->
        if (refreshing) viewModel.observeState()
    }
}
