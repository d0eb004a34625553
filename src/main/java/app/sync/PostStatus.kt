package app.sync

import app.compose.ComposeDraft
import app.model.UniversalStatus

class PostStatus(
    private val context: TimelineViewModel,
    private val draft: UniversalStatus
) {

    suspend operator fun invoke(){
        val activeAccount = context.accountRepository.getActiveAccount()
        // The status author goes first, so after de-duplication their handle leads the prefill.
        val mentions = mutableListOf(
            draft.account.id to draft.account.acct
        )

        draft.mentions.forEach {
            mentions.add(it.id to it.acct)
        }

        // Leave out the active account and keep one mention per id
        val replyAccounts = mentions
            .filterNot { it.first == activeAccount?.userId }
            .distinctBy { it.first }

        // Handles a and b give "@a @b "; the trailing space leaves the cursor after the last
        // handle. With no handles left, the text is one space.
        val prefill = replyAccounts.joinToString(
            separator = " ",
            postfix = " "
        ) {
            "@${it.second}"
        }

        context.composeDraftStore.save(
            ComposeDraft(
                text = prefill,
                replyToId = draft.id,
                replyToAuthor = draft.account.acct,
                replyToText = draft.text,
                replyToSpoiler = draft.spoilerText,
                spoilerText = draft.spoilerText,
                visibility = draft.visibility
            )
        )
    }
}
