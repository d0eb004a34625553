package app.login

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Carries OAuth redirects from MainActivity to the add-account view model. A result that arrives
 * before the view model collects waits in the channel, and each result is delivered once.
 */
class OAuthCoordinator {
    private val results = Channel<OAuthResult>(Channel.BUFFERED)

    val flow: Flow<OAuthResult> = results.receiveAsFlow()

    suspend fun emit(result: OAuthResult) = results.send(result)
}
