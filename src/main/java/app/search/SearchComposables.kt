package app.search

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** Stored composable slots of the search body (ScreenContent kind 1): the search field's label. */
object SearchComposables {
    private val label: @Composable () -> Unit = { Text("Search") }

    @Suppress("UNCHECKED_CAST")
    @JvmField
    val fieldLabel: Function2<Composer, Int, Unit> = label as Function2<Composer, Int, Unit>
}
