package app.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.di.AppContainer
import me.fenrolor.fastsm.AppRoot

/** [AppRoot] with an explicit composer, as its recompose lambda (SwitchingLambda kind 0) calls it. */
object AppRootHost {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun show(container: AppContainer, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { AppRoot(container) }
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
