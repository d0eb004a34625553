/*
 * Renders the account screen body as Compose content that takes scaffold padding. When the account
 * is null it shows a fallback message. Otherwise it shows a lazy column whose items come from a
 * SoundPackListContent built from the same constructor values.
 */
package zallato

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.feedback.FeedbackNotifier
import app.model.Account

class AccountScreenContent(
    private val account: Account?,
    private val name: String,
    private val packs: List<String>,
    private val feedback: FeedbackNotifier,
    private val packId: Long,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        if (account == null) {
            Text("Account no longer available", modifier = Modifier.fillMaxSize().padding(innerPadding).padding(16.dp))
            return
        }
        val modifier = Modifier.fillMaxSize().padding(innerPadding)
        // The content is rebuilt only when one of these five inputs changes, so the LazyColumn
        // gets the same content instance across other recompositions.
        val state = remember(account, name, packs, feedback, packId) {
            SoundPackListContent(account, name, packs, feedback, packId)
        }

        LazyColumn(
            modifier = modifier,
            content = state,
        )
    }
}
