package app.sync

// Runs for as long as the caller's scope lives; the shared flow never completes.
suspend fun collectTimeline(viewModel: TimelineViewModel, onEvent: () -> Unit, afterEvent: () -> Unit) {
    // For every event, onEvent runs before afterEvent; the event value itself is ignored.
    viewModel.eventFlow.collect {
        onEvent()
        afterEvent()
    }
}
