package app.compose

import accountcache.AccountAdapterCache
import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountRepository
import app.feedback.FeedbackNotifier
import app.model.PollSpec
import app.model.Visibility
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.time.Instant
import java.util.UUID

/**
 * The composer: opens with the pending draft (reply, quote or edit) and the account's limits, takes
 * the edits of the compose screen, uploads media, searches mentions, and sends the post.
 */
class ComposeViewModel(
    val repository: AccountRepository,
    val accountService: AccountAdapterCache,
    private val draftStore: ComposeDraftStore,
    feedbackNotifier: FeedbackNotifier,
) : ViewModel() {

    /** The draft handed over by the screen that opened the composer; AccountSync clears it. */
    val draft: MutableStateFlow<ComposeDraft?> = draftStore.draft

    val state = MutableStateFlow(ComposeState())

    val events = ComposeFeedback(feedbackNotifier)

    /** CloseCompose once a post is sent; the compose screen collects it through [eventBus]. */
    val navigation = MutableSharedFlow<Any?>(extraBufferCapacity = 1)

    val eventBus = ComposeEventBus(navigation)

    var searchJob: Job? = null

    init {
        viewModelScope.launch { AccountSync(this@ComposeViewModel)(this) }
    }

    fun onTextChanged(text: String) {
        state.value = state.value.copy(text = text, error = null)
    }

    fun onSpoilerChanged(text: String) {
        state.value = state.value.copy(spoilerText = text)
    }

    fun onVisibilityChanged(visibility: Visibility) {
        state.value = state.value.copy(visibility = visibility)
    }

    /** Sends the post, unless there is nothing to send, it is over the limit, or a send or upload is running. */
    fun submit() {
        val current = state.value
        if (!current.canSubmit()) return
        val sending = current.copy(isSubmitting = true, error = null)
        state.value = sending
        viewModelScope.launch { SubmitDraftJob(this@ComposeViewModel, sending).run() }
    }

    /** Searches users for a mention, 250 ms after the last keystroke. */
    fun searchMentions(query: String) {
        searchJob?.cancel()
        state.value = state.value.copy(mentionQuery = query, userSuggestions = emptyList(), isSearchingUsers = query.isNotBlank())
        if (query.isBlank()) return
        searchJob = viewModelScope.launch { MentionSearchJob(this@ComposeViewModel, query).run() }
    }

    /** Adds the file to the attachments and uploads it. */
    fun addAttachment(name: String, mime: String, bytes: ByteArray) {
        val id = UUID.randomUUID().toString()
        val media = AttachedMedia(id, name, null, true, null, "", null)
        state.value = state.value.copy(attachments = state.value.attachments + media)
        viewModelScope.launch { UploadFileJob(this@ComposeViewModel, bytes, name, mime, id).run() }
    }

    suspend fun loadAttachment(context: Context, uri: Uri) = AttachmentLoader(this, context, uri).load()

    fun removeAttachment(id: String) {
        state.value = state.value.copy(attachments = state.value.attachments.filter { it.localId != id })
    }

    fun updateAttachmentDescription(id: String, description: String) {
        state.value = state.value.copy(
            attachments = state.value.attachments.map { if (it.localId == id) it.copy(description = description) else it },
        )
    }

    fun updatePoll(poll: PollSpec) {
        state.value = state.value.copy(poll = poll)
    }

    fun removePoll() {
        state.value = state.value.copy(poll = null)
    }

    fun setScheduledAt(instant: Instant) {
        state.value = state.value.copy(scheduledAt = instant)
    }

    fun clearScheduledAt() {
        state.value = state.value.copy(scheduledAt = null)
    }
}
