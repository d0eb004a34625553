package app.thread

import app.compose.ComposeDraft
import app.model.UniversalStatus
import app.screen.ScreenEvent

private class QuoteDraftJob(
    private val viewModel: ThreadViewModel,
    private val status: UniversalStatus,
) {
    suspend fun run() {
        val account = viewModel.accountRepository.getActiveAccount() ?: return
        val api = viewModel.accountServices.getAdapter(account)
        // If the fetch fails, the status as shown is quoted in place of a fresh copy.
        val quoted = runCatching { api.fetchStatus(status) }.getOrDefault(status)
        viewModel.composeChannel.send(
            ComposeDraft(
                text = "",
                quoteStatusId = quoted.id,
                quoteAuthor = quoted.account.acct,
                quoteText = quoted.text,
                visibility = quoted.visibility,
                quoteStatusCid = quoted.platformCid,
            )
        )
        viewModel.screenEvents.emit(ScreenEvent)
    }
}

/** Hands a quote draft of [status] to the composer for [viewModel] (its quote). */
internal suspend fun sendQuoteDraft(viewModel: ThreadViewModel, status: UniversalStatus) =
    QuoteDraftJob(viewModel, status).run()
