package app.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

// Forwards changes of the compose state to the view model.
suspend fun collectRefreshes(state: MutableState<Boolean>, viewModel: ProfileViewModel) {
    // snapshotFlow emits only on change, so a refresh starts once each time the value turns true.
    snapshotFlow { state.value }.collect { refreshing ->
        if (refreshing) viewModel.refresh()
    }
}
