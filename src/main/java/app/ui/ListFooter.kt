package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** The end of a paged list: a spinner while a page loads, else the error if there is one. */
@Composable
fun ListFooter(loading: Boolean, loadingMore: Boolean, error: String?) {
    Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        when {
            loading || loadingMore -> CircularProgressIndicator()
            error != null -> Text(error, color = MaterialTheme.colorScheme.error)
        }
    }
}

/** The ▼ of a drop-down button. */
fun dropDownIcon(): ImageVector = Icons.Filled.ArrowDropDown
