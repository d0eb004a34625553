package app.profile

// Runs for as long as the caller's scope lives; the shared flow never completes.
suspend fun collectProfileEvents(viewModel: ProfileViewModel, onEvent: () -> Unit, afterEvent: () -> Unit) {
    // onEvent runs for Published (a draft to edit), afterEvent for Refreshed (a tab added).
    viewModel.eventFlow.collect {
        if (it == app.model.TimelineEvent.Published) onEvent()
        if (it == app.model.TimelineEvent.Refreshed) afterEvent()
    }
}
