/*
 * Fills the composer's UI state from an account: the active one if it can be loaded, otherwise the
 * first stored account, otherwise only an error message. Capability flags come from the account's
 * service adapter, and the text and reply, quote and poll fields come from any pending draft,
 * which is read once and then cleared. The state is written in full before the max-length fetch,
 * so the composer is populated even when that fetch fails.
 */
package app.compose

import app.model.Account
import app.model.Visibility
import kotlinx.coroutines.CoroutineScope

/** Loads the active account, or else the first stored one, into the composer's UI state. */
public class AccountSync(private val viewModel: ComposeViewModel) {
	private val repository = viewModel.repository

	/** Fills the UI state from the account, its service and any pending draft, then fetches the maximum length. */
	public suspend operator fun invoke(scope: CoroutineScope) {
		// A null active id and a lookup that finds nothing both fall through to the first stored
		// account.
		var account: Account? = repository.activeAccountId.value?.let { repository.getAccountById(it) }
		if (account == null) account = repository.getAllAccounts().firstOrNull()
		// With no account, only the error field is set, and the pending draft stays in place.
		if (account == null) {
			viewModel.state.value = viewModel.state.value.copy(error = "No account signed in")
			return
		}

		val service = viewModel.accountService.getAdapter(account)
		val draft = viewModel.draft.value
		// Clearing the draft after reading it means a later invocation finds null and does not
		// apply it again.
		viewModel.draft.value = null

		// Each copy starts from the current state, so unlisted fields keep their values. Without a
		// draft, the fields fall back to empty text, PUBLIC visibility, no attachments or null.
		viewModel.state.value =
			viewModel.state.value.copy(
				platformInstanceUrl = account.platform.instanceUrl,
				accountName = account.handle,
				supportsPolls = service.supportsPolls(),
				supportsQuotes = service.supportsQuotes(),
				supportsReplies = service.supportsReplies(),
				maxAttachments = 4,
				spoilerText = draft?.spoilerText ?: "",
				replyToText = draft?.replyToText ?: "",
				visibility = draft?.visibility ?: Visibility.PUBLIC,
				supportsEditing = service.supportsEditing(),
				replyToId = draft?.replyToId,
				replyToAuthor = draft?.replyToAuthor,
				replyToSpoiler = draft?.replyToSpoiler,
				text = draft?.text ?: "",
				canUseSpoiler = service.supportsSpoiler(),
				canSetVisibility = service.supportsVisibility(),
				quoteStatusId = draft?.quoteStatusId,
				quoteAuthor = draft?.quoteAuthor,
				quoteStatusCid = draft?.quoteStatusCid,
				quoteText = draft?.quoteText,
				poll = draft?.poll,
				attachments = draft?.media ?: emptyList(),
				scheduledAt = draft?.scheduledAt,
				language = draft?.language,
				editingStatusId = draft?.editingStatusId,
			)

		// runCatching turns a failing fetch into a failure result, so maxLength keeps its previous
		// value instead of the exception escaping.
		val length = runCatching { service.fetchMaxLength() }
		if (length.isSuccess) {
			viewModel.state.value = viewModel.state.value.copy(maxLength = length.getOrThrow())
		}
	}
}
