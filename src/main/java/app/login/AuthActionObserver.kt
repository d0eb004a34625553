package app.login

import android.content.Context
import app.function.OneArgFunction
import kotlinx.coroutines.CoroutineScope

class AuthActionObserver(
    private val viewModel: LoginViewModel,
    private val context: Context,
    private val onEvent: OneArgFunction,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends while the view model's events are collected, passing each to AuthActionCollector.
        viewModel.events.collect(AuthActionCollector(context, 10, onEvent))
    }
}
