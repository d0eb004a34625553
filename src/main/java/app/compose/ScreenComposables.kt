/*
 * Draws the loading, error and empty page messages for callers that hold a Composer, by invoking
 * each message's composable lambda directly with that composer.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.function.ZeroArgFunction
import app.ui.EmptyMessage
import app.ui.ErrorMessage
import app.ui.LoadingIndicator

/** The page messages (app.ui Messages) in the called form of the lowered status page (feed/FeedContent). */
object ScreenComposables {
    @Suppress("UNCHECKED_CAST")
    private fun call(composer: Composer, content: @Composable () -> Unit) = (content as (Composer, Int) -> Unit).invoke(composer, 0)

    fun emptyLoading(changed: Int, composer: Composer) = call(composer) { LoadingIndicator() }

    fun errorMessage(error: String, onRetry: ZeroArgFunction, composer: Composer, changed: Int) = call(composer) { ErrorMessage(error) { onRetry.invoke() } }

    fun message(text: String, composer: Composer, changed: Int) = call(composer) { EmptyMessage(text) }
}
