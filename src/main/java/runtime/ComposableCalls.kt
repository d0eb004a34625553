package runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** Runs [content] with the caller's explicit composer, as a composable lambda is invoked. */
@Suppress("UNCHECKED_CAST")
internal fun callComposable(composer: Composer, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer, 0)
}
