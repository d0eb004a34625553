package settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.UniversalStatus
import app.model.UniversalUser

// The rows ListItemContent kinds 1 and 2 draw, in the called form (explicit composer).

/** A trending post: its author and text; clicking calls [onClick]. */
fun TrendingTagListItem(status: UniversalStatus, onClick: Function0<*>, composer: Composer, changed: Int) =
    row(status.account.displayName, status.text, onClick, composer)

/** A suggested user: name and handle; clicking calls [onClick]. */
fun SuggestedUserListItem(user: UniversalUser, onClick: Function0<*>, composer: Composer, changed: Int) =
    row(user.displayName, user.handle(), onClick, composer)

@Suppress("UNCHECKED_CAST")
private fun row(title: String, detail: String, onClick: Function0<*>, composer: Composer) {
    val content: @androidx.compose.runtime.Composable () -> Unit = {
        Column(Modifier.fillMaxWidth().clickable { onClick() }.padding(16.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            Text(detail, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyLarge)
        }
    }
    (content as (Composer, Int) -> Unit).invoke(composer, 0)
}
