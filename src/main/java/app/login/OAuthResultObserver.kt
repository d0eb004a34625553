package app.login

import kotlinx.coroutines.CoroutineScope

/**
 * Collects the events of [OAuthCoordinator] and hands them to the view model.
 */
class OAuthResultObserver(
    private val viewModel: LoginViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends while the coordinator's flow is collected, handing each event to
        // OAuthResultCollector.
        viewModel.oauthCoordinator.flow.collect(OAuthResultCollector(4, viewModel))
    }
}
