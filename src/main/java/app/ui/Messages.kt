/*
 * Three full-size placeholders that a page shows instead of its content: a spinner during the
 * first load, an error with a retry button, and a message when there is nothing to show. Each one
 * fills the available space and centres what it draws.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.feed.MenuLambdas
import app.feed.Slot

/** The centred spinner a page shows while its first load runs. */
@Composable
fun LoadingIndicator() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

/** A load's error with the "Try again" button. */
@Composable
fun ErrorMessage(error: String, onRetry: () -> Unit) {
    Column(
        Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(error, color = MaterialTheme.colorScheme.error)
        // Each tap calls onRetry directly. The icon comes from MenuLambdas.tryAgainLambda through
        // Slot.
        IconButton(onClick = onRetry) { Slot(MenuLambdas.tryAgainLambda) }
    }
}

/** A page's text when it has nothing to show. */
@Composable
fun EmptyMessage(text: String) {
    Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.Center) {
        // onSurfaceVariant sets the empty text apart from the error text, which uses the error
        // colour.
        Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
