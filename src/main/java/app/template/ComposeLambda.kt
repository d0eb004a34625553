package app.template

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.compose.ComposeViewModel
import app.compose.AudioRecorder
import app.compose.FlagSetterAction
import feed.ProfileClickAction
import app.feed.TimelineViewModel
import io.ktor.client.request.forms.FormBuilder
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.content.OutgoingContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.model.TimelineFilter
import app.model.TimelineType
import app.model.UniversalStatus
import app.model.UniversalUser
import recording.RecordingPermission
import zallato.ZallaToViewModel
import util.checkPermission
import util.setNotificationsEnabled

// Merged single-argument lambda; caseIndex selects which body runs on the three captured values.
class ComposeLambda(
    private val capture1: Any?,
    private val capture2: Any?,
    private val capture3: Any?,
    private val caseIndex: Int,
) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        // Any caseIndex other than 0 to 8, including negative ones, runs the final branch.
        return when (caseIndex) {
            // template placeholder replacement — p1: MatchResult
            0 -> {
                // capture1: UniversalStatus, capture2: UniversalStatus, capture3: TemplateConfig, p1: MatchResult
                val match = p1 as MatchResult
                // The pattern needs a first capture group. A token "account.acct" splits into
                // ["account", "acct"]. split always returns at least one part, so parts[0] exists.
                val token = match.groupValues[1]
                val parts = token.split(".")
                val root = parts[0]
                val config = capture3 as TemplateConfig
                val status = capture1 as UniversalStatus
                (if (root == "account")
                    TemplateFormatter.formatAccount(parts.drop(1), status.account, config)
                else if (root == "reblog") {
                    val reblog = status.reblog
                    // A status with no reblog yields null here, and the elvis turns that into "".
                    if (reblog != null)
                        TemplateFormatter.formatStatus(parts.drop(1), reblog, config)
                    else null
                } else
                    TemplateFormatter.formatStatus(parts, capture2 as UniversalStatus, config)) ?: ""
            }
            // FormBuilder.append (file upload) — p1: FormBuilder
            1 -> {
                // capture1: ByteArray, capture2: String (mimeType), capture3: String (file name)
                val form = p1 as FormBuilder
                val mimeType = capture2 as String
                val headers = HeadersBuilder().run {
                    append(HttpHeaders.ContentType, mimeType)
                    // The file name is wrapped in quotes inside Content-Disposition.
                    append(HttpHeaders.ContentDisposition, "filename=\"${capture3 as String}\"")
                    build()
                }
                // The part is always named "file" and carries the captured bytes unchanged.
                form.append("file", capture1 as ByteArray, headers)
            }
            // load the given content in the captured scope — p1: Uri?
            2 -> {
                // capture1: CoroutineScope, capture2: ComposeViewModel, capture3: Context
                val uri = p1 as Uri?
                if (uri != null) {
                    val viewModel = capture2 as ComposeViewModel
                    val context = capture3 as Context
                    (capture1 as CoroutineScope).launch {
                        viewModel.loadAttachment(context, uri)
                    }
                }
                Unit
            }
            // insert a mention at the cursor — p1: UniversalUser
            3 -> {
                // capture1: ComposeViewModel, capture2: MutableState<TextFieldValue>, capture3: MutableState<Boolean>
                val user = p1 as UniversalUser
                val mention = "@${user.acct} "
                val textState = capture2 as MutableState<TextFieldValue>
                val selection = textState.value.selection
                // Text between selection start and end is replaced by the mention.
                val before = textState.value.text.substring(0, selection.start)
                val after = textState.value.text.substring(selection.end)
                // A space goes before the mention unless before is empty or already ends with a space.
                val separator = if (before.isNotEmpty() && !before.endsWith(' ')) " " else ""
                val insert = "$before$separator$mention"
                val newText = "$before$separator$mention$after"
                // The cursor lands after the mention's trailing space. With empty text and "ann",
                // the new text is "@ann " and the cursor is at 5.
                val newSelection = insert.length
                // The field state and the view model receive the same new text, so they stay in
                // step.
                textState.value = TextFieldValue(
                    newText,
                    TextRange(newSelection, newSelection)
                )
                (capture1 as ComposeViewModel).onTextChanged(newText)
                (capture3 as MutableState<Boolean>).value = false
                Unit
            }
            // microphone permission result — p1: Boolean
            4 -> {
                // capture1: MutableState<String>, capture2: AudioRecorder, capture3: MutableState<Boolean>
                val grant = p1 as Boolean
                val messageState = capture1 as MutableState<String>
                if (grant) {
                    with(RecordingPermission) {
                        messageState.onPermissionResult(
                            capture2 as AudioRecorder,
                            capture3 as MutableState<Boolean>
                        )
                    }
                } else {
                    // With a denial, the recorder and the flag are left untouched.
                    messageState.value = "Microphone permission denied"
                }
                Unit
            }
            // clearAndSetSemantics — p1: SemanticsPropertyReceiver
            5 -> {
                // capture1: String (label), capture2: ArrayList<CustomAccessibilityAction>, capture3: MutableState<Boolean>
                val receiver = p1 as SemanticsPropertyReceiver
                receiver.contentDescription = capture1 as String
                receiver.customActions = capture2 as ArrayList<CustomAccessibilityAction>
                // The value 16 is passed through as is.
                receiver.onClick(action = FlagSetterAction(capture3 as MutableState<Boolean>, 16) as () -> Boolean)
                Unit
            }
            // store or clear the filter of a timeline — p1: TimelineFilter
            6 -> {
                // capture1: TimelineViewModel, capture2: TimelineType, capture3: MutableState<Boolean>
                val filter = p1 as TimelineFilter
                val typeKey = (capture2 as TimelineType).key
                val viewModel = capture1 as TimelineViewModel
                val filtersState = viewModel.filtersState
                // A filter with no active filters removes the timeline's key, so the map holds
                // only active filters.
                val updated = if (filter.hasActiveFilters()) {
                    filtersState.value + (typeKey to filter)
                } else {
                    // A new map is built instead of mutating the current value, so the state
                    // receives a fresh instance.
                    filtersState.value.toMutableMap().also { it.remove(typeKey) }.toMap()
                }
                filtersState.value = updated
                (capture3 as MutableState<Boolean>).value = false
                Unit
            }
            // HTTP cache header lookup — p1: String
            7 -> {
                // capture1: OutgoingContent, capture2 and capture3: header extractors
                val key = p1 as String
                MergedHeaders.lookup(
                    capture1 as OutgoingContent,
                    capture2 as (String) -> String?,
                    capture3 as (String) -> List<String>?,
                    key
                )
            }
            // clearAndSetSemantics for a profile — p1: SemanticsPropertyReceiver
            8 -> {
                // capture1: UniversalUser, capture2: String, capture3: () -> Unit
                val receiver = p1 as SemanticsPropertyReceiver
                // The label has the form "Ann (@ann). <text>. Activate to view profile." When
                // capture2 is blank, the middle part is omitted.
                val label = buildString {
                    append((capture1 as UniversalUser).displayName)
                    append(" (@")
                    append(capture1.acct)
                    append(")")
                    if ((capture2 as String).isNotBlank()) {
                        append(". ")
                        append((capture2 as String).take(140))
                    }
                    append(". Activate to view profile.")
                }
                receiver.contentDescription = label
                receiver.onClick(action = ProfileClickAction(capture3 as () -> Unit, 8))
                Unit
            }
            // onEnabledChange — p1: Boolean (the new enabled state)
            else -> {
                // capture1: ZallaToViewModel, capture2: Context, capture3: ActivityResultLauncher<String>
                val enabled = p1 as Boolean
                val vm = capture1 as ZallaToViewModel
                val ctx = capture2 as Context
                // Disabling needs no permission and takes effect at once.
                if (!enabled) {
                    vm.setEnabled(false)
                    ctx.setNotificationsEnabled(false)
                } else {
                    // POST_NOTIFICATIONS is a runtime permission only from API 33, so older
                    // devices enable straight away. Anything but PERMISSION_GRANTED counts as not granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                        ctx.checkPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED
                    ) {
                        (capture3 as ActivityResultLauncher<String>).launch("android.permission.POST_NOTIFICATIONS")
                    } else {
                        vm.setEnabled(true)
                        ctx.setNotificationsEnabled(true)
                    }
                }
                Unit
            }
        }
    }
}
