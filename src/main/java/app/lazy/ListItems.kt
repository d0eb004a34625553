package app.lazy

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import runtime.composableOf

/** LazyListScope.item / items with the content as a composable lambda object (static form the lowered code calls). */
object ListItems {
    @JvmStatic
    fun item(scope: LazyListScope, key: Any?, content: Any) =
        scope.item(key, null, composableOf<@Composable LazyItemScope.() -> Unit>(content))

    @JvmStatic
    fun items(scope: LazyListScope, count: Int, key: Any?, contentType: Any, content: Any) =
        scope.items(count, composableOf<((Int) -> Any)?>(key), composableOf<(Int) -> Any?>(contentType),
            composableOf<@Composable LazyItemScope.(Int) -> Unit>(content))
}
