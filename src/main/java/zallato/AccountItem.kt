package zallato

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.feedback.FeedbackNotifier

class AccountItem(
    private val title: String,
    private val packs: List<String>,
    private val feedback: FeedbackNotifier,
    private val packId: Long,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Kept across recompositions until feedback or packId changes, so SoundPackPicker keeps
        // getting the same action instance.
        val saveAction = remember(feedback, packId) { SavePackAction(feedback, packId) }
        itemScope.SoundPackPicker(title, packs, saveAction)
    }
}
