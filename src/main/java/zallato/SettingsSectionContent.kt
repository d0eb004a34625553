/*
 * Renders one settings row for each kind number and binds it to the view model. Each row reads its
 * preference from a StateFlow through collectAsState and writes changes through a bound setter
 * built by SettingsDispatcher, remembered per view model so recomposition reuses it. Most kinds
 * are plain switches. Numbers share one stepper, and the three templates get a text field followed
 * by a live preview. The notification, updater and content-warning rows have their own
 * composables. The view model is the only shared state, and a row redraws when its flow emits.
 */
package zallato

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.model.UniversalNotification
import app.model.UniversalStatus
import app.ui.settings.SettingsDispatcher
import app.template.TemplateRenderer
import me.fenrolor.fastsm.FastSmApplication
import app.compose.ActionLabelContent
import app.compose.ComposeButtonContent
import app.compose.ComposeMenuContent
import app.compose.drawSlot
import app.template.ComposeLambda
import app.ui.settings.DispatchLambda
import kotlinx.coroutines.flow.StateFlow
import runtime.callComposable

/**
 * One row of the settings list (DispatchLambda case 18 keys it); [kind] picks the row. Each row
 * shows its preference from the view model and writes it through the bound setter
 * ([SettingsDispatcher] cases 3–26; the CW mode through ActionCallbacks kind 5).
 */
class SettingsSectionContent(val viewModel: ZallaToViewModel, val kind: Int) : (LazyItemScope, Composer, Int) -> Unit {
    /**
     * This lets a plain object serve as a lazy-list item lambda. invoke takes the composer and
     * changed flags directly and hands them to callComposable, which runs SettingsRow for this
     * object's kind.
     */
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) =
        callComposable(composer) { SettingsRow(viewModel, kind) }
}

/** The bound setter reference SettingsDispatcher [case] on [viewModel] (the setter's name, for its reflection). */
private fun setter(viewModel: ZallaToViewModel, name: String, case: Int) =
    SettingsDispatcher(1, viewModel, ZallaToViewModel::class.java, name, "$name(Ljava/lang/Object;)V", 0, case)

@Composable
private fun SettingsRow(vm: ZallaToViewModel, kind: Int) {
    // Any kind above 25, or a negative one, falls into else and shows the notification template
    // row, so a new row needs its own branch before else.
    when (kind) {
        // The second argument is the case SettingsDispatcher dispatches on, here 3 for
        // setStreamingEnabled. Cases rise by one down the list, with 15 taken by VolumeRow.
        0 -> SwitchRow("Streaming (live updates)", vm.streamingEnabled, remember(vm) { setter(vm, "setStreamingEnabled", 3) })
        1 -> SwitchRow("Sync reading position with the server", vm.markerSyncEnabled, remember(vm) { setter(vm, "setMarkerSyncEnabled", 4) })
        2 -> SwitchRow("Remember timeline positions", vm.rememberTimelinePositions, remember(vm) { setter(vm, "setRememberTimelinePositions", 5) })
        // Both bounds come from the view model: pages run from vm.smallStep to vm.mediumStep.
        3 -> StepperRow("Pages to fetch", vm.fetchPages, vm.smallStep, vm.mediumStep, remember(vm) { setter(vm, "setFetchPages", 6) })
        4 -> SwitchRow("Focus the text field when composing", vm.autoFocusCompose, remember(vm) { setter(vm, "setAutoFocusCompose", 7) })
        5 -> SwitchRow("Send with the keyboard's action key", vm.submitOnImeAction, remember(vm) { setter(vm, "setSubmitOnImeAction", 8) })
        6 -> NotificationsRow(vm)
        7 -> UpdaterRow(vm)
        8 -> SwitchRow("Vibration", vm.hapticsEnabled, remember(vm) { setter(vm, "setHapticsEnabled", 9) })
        9 -> SwitchRow("Vibrate when a post is sent", vm.hapticsPostSent, remember(vm) { setter(vm, "setHapticsPostSent", 10) })
        10 -> SwitchRow("Vibrate on new posts", vm.hapticsNewPost, remember(vm) { setter(vm, "setHapticsNewPost", 11) })
        11 -> SwitchRow("Vibrate on notifications", vm.hapticsNotification, remember(vm) { setter(vm, "setHapticsNotification", 12) })
        12 -> SwitchRow("Vibrate on errors", vm.hapticsError, remember(vm) { setter(vm, "setHapticsError", 13) })
        13 -> SwitchRow("Sounds", vm.soundEnabled, remember(vm) { setter(vm, "setSoundEnabled", 14) })
        14 -> VolumeRow(vm)
        15 -> SwitchRow("Speak announcements", vm.speechEnabled, remember(vm) { setter(vm, "setSpeechEnabled", 16) })
        16 -> SwitchRow("Announce loaded timelines", vm.speechTabLoaded, remember(vm) { setter(vm, "setSpeechTabLoaded", 17) })
        17 -> SwitchRow("Announce notifications", vm.speechNotification, remember(vm) { setter(vm, "setSpeechNotification", 18) })
        18 -> SwitchRow("Announce sent posts", vm.speechPostSent, remember(vm) { setter(vm, "setSpeechPostSent", 19) })
        19 -> SwitchRow("Announce errors", vm.speechError, remember(vm) { setter(vm, "setSpeechError", 20) })
        20 -> CwModeRow(vm)
        21 -> SwitchRow("Include media descriptions", vm.includeMediaDescriptions, remember(vm) { setter(vm, "setIncludeMediaDescriptions", 21) })
        22 -> SwitchRow("Remove emoji from display names", vm.demojifyDisplayNames, remember(vm) { setter(vm, "setDemojifyDisplayNames", 22) })
        // The lower bound is fixed at 0, so this count can be stepped down to zero.
        23 -> StepperRow("Usernames read before \"and N more\"", vm.maxUsernamesDisplay, 0, vm.largeStep, remember(vm) { setter(vm, "setMaxUsernamesDisplay", 23) })
        // The preview gets kind, 24 here, and uses it to pick both the sample to fetch and the
        // template flow to watch.
        24 -> TemplateRow("Post template", vm.postTemplate, remember(vm) { setter(vm, "setPostTemplate", 24) }) { TemplatePreview(vm, kind) }
        25 -> TemplateRow("Boost template", vm.boostTemplate, remember(vm) { setter(vm, "setBoostTemplate", 25) }) { TemplatePreview(vm, kind) }
        else -> TemplateRow("Notification template", vm.notificationTemplate, remember(vm) { setter(vm, "setNotificationTemplate", 26) }) { TemplatePreview(vm, kind) }
    }
}

@Composable
private fun SwitchRow(label: String, state: StateFlow<Boolean>, onChange: (Any?) -> Any?) {
    val checked by state.collectAsState()
    // The whole row is the toggle target. toggleable passes the negated value to onChange, so a
    // tap while checked writes false. Role.Switch makes accessibility services announce the row as
    // a switch.
    Row(
        Modifier.fillMaxWidth().toggleable(checked, role = Role.Switch, onValueChange = { onChange(it) }).padding(16.dp, 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.weight(1f))
        // With onCheckedChange set to null the Switch only displays the value, so a tap is handled
        // once, by the row, and the switch is not a second focus target.
        Switch(checked, onCheckedChange = null)
    }
}

/** A number within [min]..[max], stepped by one. */
@Composable
private fun StepperRow(label: String, state: StateFlow<Int>, min: Int, max: Int, onChange: (Any?) -> Any?) {
    val value by state.collectAsState()
    // The label's first letter is lowercased for the button labels, so "Pages to fetch" gives
    // "Decrease pages to fetch" while the text reads "Pages to fetch: 3". Each button is disabled
    // at its bound, so a one-step change from an in-range value stays within min..max.
    Stepper(label.replaceFirstChar { it.lowercase() }, "$label: $value", value > min, value < max, { onChange(value - 1) }, { onChange(value + 1) })
}

/** [text] (ActionLabelContent kind 2) with "Decrease <label>"/"Increase <label>" icon buttons (its kinds 3 and 4). */
@Composable
private fun Stepper(label: String, text: String, down: Boolean, up: Boolean, onDown: () -> Unit, onUp: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(16.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The text takes the remaining width, which pushes both buttons to the end of the row.
        Box(Modifier.weight(1f)) { drawSlot(ActionLabelContent(text, 2)) }
        IconButton(onClick = onDown, enabled = down) { drawSlot(ActionLabelContent(label, 3)) }
        IconButton(onClick = onUp, enabled = up) { drawSlot(ActionLabelContent(label, 4)) }
    }
}

@Composable
private fun VolumeRow(vm: ZallaToViewModel) {
    val volume by vm.soundVolume.collectAsState()
    val onChange = remember(vm) { setter(vm, "setSoundVolume", 15) }
    // Volume is a float shown as a rounded percent: 0.5 shows "Volume: 50%", and Up writes 0.6.
    // Down is enabled while the volume is above 0, and Up while it is below 1.
    Stepper("volume", "Volume: ${Math.round(volume * 100)}%", volume > 0f, volume < 1f, { onChange(volume - 0.1f) }, { onChange(volume + 0.1f) })
}

@Composable
private fun TemplateRow(label: String, state: StateFlow<String>, onChange: (Any?) -> Any?, preview: @Composable () -> Unit) {
    val text by state.collectAsState()
    // Each keystroke goes through the setter. The field shows the value collected from the flow,
    // not local state, so typed text appears once the write reaches the flow.
    OutlinedTextField(text, { onChange(it) }, Modifier.fillMaxWidth().padding(16.dp, 8.dp), label = { Text(label) })
    preview()
}

/**
 * A template's preview: the active account's newest post (row 24), boost (25) or notification, as
 * the template as typed speaks it; nothing while the account has none.
 */
@Composable
private fun TemplatePreview(vm: ZallaToViewModel, kind: Int) {
    // The cast fails unless the application object is a FastSmApplication.
    val container = (LocalContext.current.applicationContext as FastSmApplication).container
    // This is keyed on kind only, so the sample is fetched once per row and not again as the
    // template is edited. The value stays null until the fetch finishes.
    val sample by produceState<Any?>(null, kind) {
        // runCatching turns any failure in the lookup or fetch into null, which shows no preview
        // instead of throwing out of the composition.
        value = runCatching {
            container.accountRepository.getActiveAccount()?.let { account ->
                val service = container.accountAdapterCache.getAdapter(account)
                when (kind) {
                    // From up to 20 home posts, row 24 takes the first one that is not a boost and
                    // row 25 the first boost. The result is null if none qualifies.
                    24 -> service.getHomeTimeline(20, null).firstOrNull { it.reblog == null }
                    25 -> service.getHomeTimeline(20, null).firstOrNull { it.reblog != null }
                    else -> service.fetchNotifications(20, null).firstOrNull()
                }
            }
        }.getOrNull()
    }
    // Read so that each edit of the template redraws the preview.
    (if (kind == 24) vm.postTemplate else if (kind == 25) vm.boostTemplate else vm.notificationTemplate).collectAsState().value
    // The renderer gets vm.appPrefs, not the text collected above, and picks the status or
    // notification form from the sample's type. Any other value renders nothing.
    val spoken = when (val item = sample) {
        is UniversalStatus -> TemplateRenderer.status(vm.appPrefs, item)
        is UniversalNotification -> TemplateRenderer.notification(vm.appPrefs, item)
        else -> null
    }
    if (spoken != null) Text("Preview: $spoken", Modifier.padding(16.dp, 0.dp))
}

/**
 * The content warning mode of spoken posts, labelled by ComposeButtonContent mode 4:
 * ComposeMenuContent's mode menu (ActionCallbacks kind 5 writes "cw_mode").
 */
@Composable
private fun CwModeRow(vm: ZallaToViewModel) {
    val mode = vm.cwMode.collectAsState()
    // Menu visibility is local UI state. It survives recomposition and resets only when the row
    // leaves composition.
    val expanded = remember { mutableStateOf(false) }
    Row(Modifier.fillMaxWidth().padding(16.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text("Content warnings", Modifier.weight(1f))
        // The label reads the mode's state, and a tap only opens the menu.
        TextButton(onClick = { expanded.value = true }) { ComposeButtonContent(mode as MutableState<*>, 4)(this) }
        DropdownMenu(expanded.value, onDismissRequest = { expanded.value = false }) {
            // The menu content gets the same expanded state that the dismiss handler clears,
            // together with vm.
            ComposeMenuContent(vm, 4, expanded)(this)
        }
    }
}

/**
 * Background notifications: template/ComposeLambda's switch handler (turning on asks for
 * POST_NOTIFICATIONS first on API 33+), and DispatchLambda case 17 on the permission's grant.
 */
@Composable
private fun NotificationsRow(vm: ZallaToViewModel) {
    val context = LocalContext.current
    // The result handler is remembered per view model and context. It receives the grant as the
    // Boolean that RequestPermission yields.
    val onResult = remember(vm, context) { DispatchLambda(vm, 17, context) }
    // The launcher has to be registered during composition, before any click can use it. That is
    // why it is made here and passed into the switch handler.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { onResult(it) }
    // The switch handler is keyed on the launcher as well, so a new launcher gives a new handler.
    SwitchRow("Background notifications", vm.notificationEnabled, remember(vm, context, launcher) { ComposeLambda(vm, context, launcher, 9) })
}

/** "Check for updates" and what the last check found; a release found is claimed, its address shown (ClaimTokenCollector). */
@Composable
private fun UpdaterRow(vm: ZallaToViewModel) {
    val state by vm.stateFlow.collectAsState()
    // LaunchedEffect restarts on every state change. It collects ClaimTokenCollector only while
    // the state is Available, and that collection is cancelled when the state moves on.
    LaunchedEffect(state) { if (state is Available) ClaimTokenCollector(vm).collect() }
    Row(Modifier.fillMaxWidth().padding(16.dp, 8.dp), verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            when (val s = state) {
                // Both checking states share one message. Empty reaches else and shows just
                // "Updates".
                Checking, Refreshing -> "Checking for updates…"
                is Available -> "Version ${s.version} is available: ${s.url}"
                UpToDate -> "You have the latest version."
                is Message -> s.text
                else -> "Updates"
            },
            Modifier.weight(1f),
        )
        // The button stays enabled during a check, so a tap while one runs calls refresh again.
        TextButton(onClick = { vm.refresh() }) { Text("Check for updates") }
    }
}
