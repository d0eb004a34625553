package app.profile

import app.compose.ComposeDraft
import app.model.UniversalStatus
import app.model.TimelineEvent
import kotlinx.coroutines.CoroutineScope

/** Start editing a status: put its text and id into a compose draft and hand off to Compose. */
internal class EditStatusAction(
  private val context: ProfileViewModel,
  private val item: UniversalStatus,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val account = context.accountRepository.getActiveAccount() ?: return
    val service = context.platformFactory.getAdapter(account)
    // Without publish support this returns before fetching the source, so no draft or event is
    // sent.
    if (!service.supportsEditing()) return
    // Prefer the server's source text and content warning; fall back to the status itself.
    val src = service.getStatusSource(item.id)
    // A blank server warning counts as absent, so the status's own spoilerText is used.
    context.composeDraftStore.send(
      ComposeDraft(
        text = src?.text ?: item.text,
        spoilerText = src?.spoilerText?.ifBlank { null } ?: item.spoilerText,
        visibility = item.visibility,
        editingStatusId = item.id,
      ),
    )
    context.events.emit(TimelineEvent.Published)
  }
}
