/*
 * Publishes the updater's claim token into the view model state, or Empty when no token is
 * returned.
 */
package zallato

class ClaimTokenCollector(private val viewModel: ZallaToViewModel) {
    suspend fun collect() {
        val token = viewModel.appUpdater.claimToken()
        viewModel.state.value = token?.let { token -> Message(token) } ?: Empty
    }
}
