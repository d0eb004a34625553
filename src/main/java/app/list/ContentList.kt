package app.list

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A scrolling list whose rows [content] adds. */
@Composable
fun ContentList(modifier: Modifier, content: LazyListScope.() -> Unit) {
    LazyColumn(modifier, content = content)
}

/** The composer's view model under the name the list handlers use. */
typealias ListViewModel = app.compose.ComposeViewModel
