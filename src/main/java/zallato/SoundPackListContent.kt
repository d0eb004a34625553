package zallato

import androidx.compose.foundation.lazy.LazyListScope
import app.feedback.FeedbackNotifier
import app.model.Account
import app.compose.PollScreenSlots

class SoundPackListContent(
    private val account: Account,
    private val name: String,
    private val packs: List<String>,
    private val feedback: FeedbackNotifier,
    private val updatedAt: Long,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Fixed keys keep each of the three items identified by key across recompositions.
        scope.item(key = "header", content = PollScreenSlots(kind = 7, content = account))
        // updatedAt serves as the packId, so saves from this item are stored under that value.
        scope.item(key = "pack", content = AccountItem(name, packs, feedback, packId = updatedAt))
        scope.item("open_folder", content = SoundPackItems.openFolder)
    }
}
