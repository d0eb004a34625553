/*
 * Builds a reply draft for a status and sends it to the compose draft store. The draft text starts
 * with @-mentions of the author and of every mentioned account, leaving out the active user.
 */
package app.profile

import app.compose.ComposeDraft
import app.model.UniversalStatus

class ReplyPrefill(
    private val context: ProfileViewModel,
    private val status: UniversalStatus
) {

    suspend operator fun invoke(){
        val activeAccount = context.accountRepository.getActiveAccount()
        // The author is added first, so that after deduplication the author's mention leads the
        // text.
        val mentions = mutableListOf(
            status.account.id to status.account.acct
        )

        status.mentions.forEach {
            mentions.add(it.id to it.acct)
        }

        // Leave out the active account and keep one mention per id
        val replyAccounts = mentions
            .filterNot { it.first == activeAccount?.userId }
            .distinctBy { it.first }

        // Mention names are joined by spaces and end with a trailing space. For example, "a" with
        // mentions "b" and "a" gives "@a @b ". An empty list gives just " ".
        val prefill = replyAccounts.joinToString(
            separator = " ",
            postfix = " "
        ) {
            "@${it.second}"
        }

        // The status's spoiler is copied both as the replied-to context and as the new draft's own
        // spoiler text.
        context.composeDraftStore.send(
            ComposeDraft(
                text = prefill,
                replyToId = status.id,
                replyToAuthor = status.account.acct,
                replyToText = status.text,
                replyToSpoiler = status.spoilerText,
                spoilerText = status.spoilerText,
                visibility = status.visibility
            )
        )
    }
}
