package app.compose

/**
 * Suspends for as long as the event flow stays active; every event must be a CloseCompose.
 */
suspend fun collectCloseCompose(viewModel: ComposeViewModel, action: () -> Unit) {
    viewModel.eventBus.events.collect(ActionCollector(action, 0))
}
