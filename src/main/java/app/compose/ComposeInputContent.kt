/*
 * Builds the compose screen. ComposeScreen collects the view model's state, keeps the text field's
 * value and focus locally, and wraps the form in a scaffold whose top bar holds the back and post
 * actions. ComposeInputContent turns each ComposeState into fields, dialogs and pickers and sends
 * every edit back to the view model, so state flows down and events flow up. The main text is the
 * exception: its TextFieldValue lives in textValueState, is set before the view model hears of the
 * change, and is seeded once from the draft when the account name arrives. Capability flags in the
 * state decide which sections appear.
 */
package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.attachments.addAttachmentButton
import app.attachments.recordAudioButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.text.TextRange
import app.mentions.MentionSearch
import androidx.compose.foundation.text.KeyboardActionScope
import app.lambda.DispatchLambda
import app.model.UniversalUser
import app.template.ComposeLambda

/**
 * Lays out the compose form from the current ComposeState; every edit goes back through
 * viewModel, and only dialog visibility is kept locally.
 */
@Suppress("UNCHECKED_CAST")
@Composable
private fun ComposeInputContent(
    innerPadding: PaddingValues,
    viewModel: ComposeViewModel,
    focusRequester: FocusRequester,
    imeSend: Boolean,
    attachmentActions: AttachmentActions,
    stateHolder: State<ComposeState>,
    textValueState: MutableState<TextFieldValue>,
) {
    // The scaffold's padding is applied first so the bars are cleared, then a fixed 16dp margin is
    // added inside it.
    val modifier = Modifier.fillMaxSize().padding(innerPadding).padding(16.dp)
    Column(modifier, verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
        val state = stateHolder.value
        Text(
            "${state.accountName} · ${state.platformInstanceUrl}",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelLarge,
        )
        // The reply header depends on replyText only; a replyToId without text adds no header.
        state.replyText?.let { ComposeComponents.referencedPostHeader(it, state.replyToAuthor, state.replyToSpoiler, "Replying to") }
        // Shown whenever quoteStatusId is set, even without quoted text, which then falls back to an
        // empty string.
        if (state.quoteStatusId != null) ComposeComponents.referencedPostHeader(state.quoteText ?: "", state.quoteAuthor, null, "Quoting")
        // This field's value comes straight from the state, so every keystroke round-trips through
        // onSpoilerChanged before it shows.
        if (state.canUseSpoiler) {
            TextField(
                state.spoilerText,
                { viewModel.onSpoilerChanged(it) },
                modifier = Modifier.fillMaxWidth(),
                label = ComposeInputLabels.spoiler,
                singleLine = true,
            )
        }
        TextField(
            textValueState.value,
            {
                // The local value is set first so the cursor and selection survive. Only the plain
                // text goes to the view model, and the state's text is not fed back into this
                // field after the first load.
                textValueState.value = it
                viewModel.onTextChanged(it.text)
            },
            modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
            label = ComposeInputLabels.text,
            keyboardOptions = if (imeSend) KeyboardOptions(imeAction = ImeAction.Send) else KeyboardOptions.Default,
            keyboardActions = KeyboardActions(onSend = if (imeSend) DispatchLambda(8, viewModel) as KeyboardActionScope.() -> Unit else null),
            minLines = 4,
        )

        // The MutableState object is kept alongside the delegated variable because ComposeLambda
        // is given the state object itself, not just its current value.
        val mentionShown = remember { mutableStateOf(false) }
        var showMentionSearch by mentionShown
        TextButton(
            {
                // The search is reset to an empty query before the dialog opens.
                viewModel.searchMentions("")
                showMentionSearch = true
            },
            content = ComposeInputLabels.mention,
        )
        if (showMentionSearch) {
            MentionSearch.dialog(
                state.mentionQuery,
                state.userSuggestions,
                state.isSearchingUsers,
                { viewModel.searchMentions(it) },
                ComposeLambda(viewModel, textValueState, mentionShown, 3) as (UniversalUser) -> Unit,
                { showMentionSearch = false },
            )
        }

        val attachments = state.attachments
        val hasPoll = state.poll != null
        val hasAttachments = attachments.isNotEmpty()

        // Attachments and a poll exclude each other: these controls hide once a poll exists, and
        // the poll section below hides once any attachment exists. Neither section shows while a
        // post is being edited.
        if (state.canAttach && !state.isEditing() && !hasPoll) {
            ComposeComponents.attachmentList(
                attachments = attachments,
                canAddMore = attachments.size < state.maxAttachments,
                onAdd = { attachmentActions.launch() },
                onRemove = { viewModel.removeAttachment(it) },
                onDescriptionChange = { uri, desc -> viewModel.updateAttachmentDescription(uri, desc) },
            )
            addAttachmentButton(
                canAddMore = attachments.size < state.maxAttachments,
                addAction = { bytes, name, mimeType -> viewModel.addAttachment(name, mimeType, bytes) },
            )
            // Recorded audio returns through attachmentActions.onPicked. The button above is
            // different: it hands its bytes straight to addAttachment.
            recordAudioButton(attachments.size < state.maxAttachments, attachmentActions.onPicked)
        }

        if (state.canAttach && !state.isEditing() && !hasAttachments) {
            // editing is remembered only while this branch is composed. Once an attachment hides
            // the branch, the flag is lost and the dialog starts closed next time.
            var editing by remember { mutableStateOf(false) }
            val poll = state.poll
            ComposeComponents.pollPreview(poll, onClick = { editing = true }, onRemove = { viewModel.removePoll() })
            if (editing) {
                PollDialog(
                    state.poll,
                    { editing = false },
                    {
                        // The dialog closes only after the poll reaches the view model; dismissing
                        // it leaves the poll unchanged.
                        viewModel.updatePoll(it)
                        editing = false
                    },
                )
            }
        }

        if (state.canSchedule && !state.isEditing()) {
            val scheduledAt = state.scheduledAt
            ComposeComponents.schedulePicker(scheduledAt, { viewModel.setScheduledAt(it) }, { viewModel.clearScheduledAt() })
        }

        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (state.canSetVisibility) {
                ComposeComponents.visibilitySelector(state.visibility, { viewModel.onVisibilityChanged(it) })
            }
            // length counts UTF-16 units, and the result goes negative past the limit. For
            // example, maxLength 500 with 510 characters shows -10 in the error colour.
            val remaining = state.maxLength - state.text.length
            Text(
                remaining.toString(),
                color = if (remaining < 0) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelLarge,
            )
        }
        // The view model's error stays below the form for as long as the state carries it.
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}

/**
 * The compose screen (route "compose"): opens with the view model's draft, shows the form, sends
 * with the top bar's button, and leaves through [onBack] once the view model says CloseCompose.
 * [imeSend] lets the keyboard's action send; [autofocus] puts the cursor in the text at once.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun ComposeScreen(viewModel: ComposeViewModel, onBack: () -> Unit, imeSend: Boolean = false, autofocus: Boolean = true) {
    // The State itself is passed down, not just its value, so the form and the top bar read the
    // same holder.
    val stateHolder = viewModel.state.collectAsState()
    val state = stateHolder.value
    val focusRequester = remember { FocusRequester() }
    val textValueState = remember { mutableStateOf(TextFieldValue("")) }
    val attachmentActions = AttachmentActions.remember(viewModel)
    // Keyed on viewModel, so the collector is restarted only when a different view model is passed
    // in.
    LaunchedEffect(viewModel) { collectCloseCompose(viewModel, onBack) }
    // Once the account is read, the preloaded text goes into the field with the cursor at its end.
    LaunchedEffect(state.accountName) {
        // The empty-text check stops a later change of accountName from overwriting typed text.
        // For example, a draft "hi" becomes the field's value with the cursor at 2.
        if (state.accountName.isNotEmpty() && textValueState.value.text.isEmpty()) {
            textValueState.value = TextFieldValue(state.text, TextRange(state.text.length))
            // requestFocus throws if the requester isn't attached to a composed field yet.
            // runCatching swallows that, and the field just stays unfocused.
            if (autofocus) runCatching { focusRequester.requestFocus() }
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (state.isEditing()) "Edit post" else if (state.replyToId != null) "Reply" else "New post") },
                navigationIcon = {
                    IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
                actions = {
                    // The Post button: enabled by the state, labelled by ComposeButtonContent mode 0.
                    @Suppress("UNCHECKED_CAST")
                    ComposeMenuContent(viewModel, 0, stateHolder as MutableState<ComposeState>)(this)
                },
            )
        },
    ) { innerPadding ->
        ComposeInputContent(innerPadding, viewModel, focusRequester, imeSend, attachmentActions, stateHolder, textValueState)
    }
}
