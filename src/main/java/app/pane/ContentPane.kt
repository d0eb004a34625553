package app.pane

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A scrolling list whose items [onEvent] adds (the settings pane: DispatchLambda case 18). */
@Composable
fun ContentPane(modifier: Modifier = Modifier, onEvent: (LazyListScope) -> Any?) {
    LazyColumn(modifier) { onEvent(this) }
}
