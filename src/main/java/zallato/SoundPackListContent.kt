package zallato

import androidx.compose.foundation.lazy.LazyListScope
import app.feedback.FeedbackNotifier
import app.model.Account
import app.compose.ScreenSlots

class SoundPackListContent(
    private val account: Account,
    private val name: String,
    private val packs: List<String>,
    private val feedback: FeedbackNotifier,
    private val packId: Long,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Fixed keys keep each of the three items identified by key across recompositions.
        // Each slot class is called inside a lambda: passed as content itself, its compiled Function3
        // bridge is missing (AbstractMethodError).
        scope.item(key = "header") { ScreenSlots(kind = 7, content = account)(this) }
        // Saves from this item are stored under packId (the account's id).
        scope.item(key = "pack") { AccountItem(name, packs, feedback, packId = packId)(this) }
        scope.item("open_folder", content = SoundPackItems.openFolder)
    }
}
