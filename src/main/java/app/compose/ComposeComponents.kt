/*
 * Supplies the composer screen's building blocks as static composables that take plain values and
 * callbacks, not the view model. Slot content that lives in restart-lambda classes is drawn
 * through drawSlot with the caller's composer. The schedule picker keeps three local states: a
 * date-dialog flag, a time-dialog flag and the chosen date in millis. The date step and the time
 * step share these states. PickerActions is the confirm logic that moves from the date step to the
 * time step and then turns both picks into one Instant.
 */
package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.lambda.DispatchLambda
import app.model.PollSpec
import app.model.Visibility
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** Draws one of the restart-lambda classes (`(Composer, changed) -> Unit`) in place. */
@Composable
internal fun drawSlot(slot: Function2<Any?, Any?, Any?>) {
    // Hands the slot the calling composable's composer so its content joins that composition; 0 is
    // passed as the changed bits.
    slot(currentComposer, 0)
}

/** The composer screen's parts. */
@OptIn(ExperimentalMaterial3Api::class)
object ComposeComponents {
    /** How a scheduled time is shown. */
    @JvmField
    val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)

    @JvmStatic
    fun setFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /** The replied-to or quoted post above the text: label, author, its content warning, its text. */
    @JvmStatic
    @Composable
    fun referencedPostHeader(text: String, author: String?, detail: String?, label: String) {
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // With an author the heading is label and author joined by a space, e.g. "L" and "A"
            // give "L A"; a null author shows the label alone.
            Text(
                if (author != null) "$label $author" else label,
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelLarge,
            )
            // A null or blank detail adds no line.
            detail?.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.labelLarge) }
            // Long referenced text is cut to three lines.
            Text(text, maxLines = 3, style = MaterialTheme.typography.bodyMedium)
        }
    }

    /** The attachments, each with its type, upload progress or error, alt-text field and remove button; then "Add media". */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    @Composable
    fun attachmentList(
        attachments: List<AttachedMedia>,
        canAddMore: Boolean,
        onAdd: () -> Any?,
        onRemove: (String) -> Any?,
        onDescriptionChange: (String, String) -> Any?,
    ) {
        // Each attachment gets a row with its type, name and remove button, then an optional
        // progress bar, an optional error and its alt-text field.
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            for (media in attachments) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        // The extension is the part after the last '.', e.g. "clip.MP4" gives
                        // "mp4" and then "video". A name without '.' is passed whole and so falls
                        // to "image".
                        drawSlot(ActionLabelContent(media.filename.substringAfterLast('.').let(::mediaType), 1))
                        Text(media.filename, style = MaterialTheme.typography.labelLarge)
                    }
                    // Removal is keyed by localId, not by filename, so two files with the same
                    // name stay distinct.
                    IconButton({ onRemove(media.localId) }) { drawSlot(AltTextAction(media, 0)) }
                }
                // No progress value is given, so the bar is indeterminate; it shows only while the
                // upload flag is set.
                if (media.uploading) {
                    LinearProgressIndicator(Modifier.fillMaxWidth().semantics(properties = DispatchLambda(7, media) as SemanticsPropertyReceiver.() -> Unit))
                }
                // The error line appears only when the attachment carries an error.
                media.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                // The change callback is built from onDescriptionChange and this attachment, so
                // edits reach the caller together with the attachment they belong to.
                OutlinedTextField(
                    media.description,
                    app.ui.settings.DispatchLambda(onDescriptionChange, 3, media) as (String) -> Unit,
                    modifier = Modifier.fillMaxWidth(),
                    label = { drawSlot(AltTextAction(media, 1)) },
                )
            }
            // When canAddMore is false the button stays visible but disabled.
            TextButton({ onAdd() }, enabled = canAddMore) { Text("Add media") }
        }
    }

    /** "Add poll" or "Edit poll", and "Remove poll" once there is one. */
    @JvmStatic
    @Composable
    fun pollPreview(poll: PollSpec?, onClick: () -> Any?, onRemove: () -> Any?) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // ItemLabel kind 1 shows "Add poll" for a null poll and "Edit poll" otherwise.
            TextButton({ onClick() }) { ItemLabel(1, poll)() }
            if (poll != null) {
                // The options are shown on one line, e.g. ["Yes", "No"] gives "Yes / No"; weight
                // lets this text take the row's leftover width.
                Text(poll.options.joinToString(" / "), Modifier.weight(1f), maxLines = 1)
                TextButton({ onRemove() }) { Text("Remove poll") }
            }
        }
    }

    /** "Schedule" opens a date picker, then a time picker; a set time shows with "Clear". */
    @JvmStatic
    @Composable
    fun schedulePicker(scheduledAt: Instant?, onPicked: (Instant) -> Any?, onClear: () -> Any?) {
        // These flags and the date survive recomposition but reset when the picker leaves the
        // composition.
        val dateShown = remember { mutableStateOf(false) }
        val timeShown = remember { mutableStateOf(false) }
        // Shared by the date step, which fills it, and the time step, which reads it.
        val selectedDate = remember { mutableStateOf<Long?>(null) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton({ dateShown.value = true }) { Text("Schedule") }
            if (scheduledAt != null) {
                // The set time is shown in the device's zone, as a medium date with a short time.
                Text(dateFormatter.format(scheduledAt.atZone(ZoneId.systemDefault())), Modifier.weight(1f))
                TextButton({ onClear() }) { Text("Clear") }
            }
        }
        if (dateShown.value) {
            // This state is remembered only inside the branch, so each time the dialog opens it
            // starts again at today.
            val dateState = rememberDatePickerState(initialSelectedDateMillis = System.currentTimeMillis())
            DatePickerDialog(
                onDismissRequest = { dateShown.value = false },
                // Called inside a lambda: the class passed as the slot itself is not a composable function at run time.
                confirmButton = { TimePickerSheet(dateState, timeShown, selectedDate, dateShown).invoke() },
                dismissButton = { TextButton({ dateShown.value = false }) { Text("Cancel") } },
            ) { ScheduleDatePicker(dateState) }
        }
        if (timeShown.value) {
            // Starts at the next full hour, wrapping past midnight: at 23:xx the picker starts at
            // hour 0.
            val timeState = rememberTimePickerState(initialHour = (java.time.LocalTime.now().hour + 1) % 24)
            // Dismissing closes only the time dialog; the chosen date stays in selectedDate.
            Dialog({ timeShown.value = false }) {
                TimePickerSheet(timeState, onPicked, timeShown, selectedDate).invoke()
            }
        }
    }

    /** The visibility as a button with ▼ that opens the list of visibilities. */
    @JvmStatic
    @Composable
    fun visibilitySelector(visibility: Visibility, onChange: (Visibility) -> Any?) {
        // The menu's open flag is local, so it resets if the selector leaves the composition.
        val expanded = remember { mutableStateOf(false) }
        // The button's content is ScreenSlots kind 1 for the current visibility, drawn in the
        // button's RowScope.
        TextButton({ expanded.value = true }) { ScreenSlots(1, visibility)(this) }
        // The menu items are built from onChange and the expanded flag, so choosing an item can
        // both report the choice and close the menu.
        DropdownMenu(expanded.value, { expanded.value = false }) { ComposeMenuContent(onChange, 1, expanded)(this) }
    }

    /**
     * Matching ignores case; "gif" maps to "gifv", and any unknown or empty extension maps to
     * "image".
     */
    private fun mediaType(extension: String): String = when (extension.lowercase()) {
        "mp4", "webm", "mov" -> "video"
        "mp3", "ogg", "wav", "m4a", "aac" -> "audio"
        "gif" -> "gifv"
        else -> "image"
    }
}

/**
 * DatePickerState is experimental Material 3 API, hence the opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ScheduleDatePicker(state: androidx.compose.material3.DatePickerState) {
    // The schedule's date picker, as ScreenSlots kind 0 draws it.
    ScreenSlots(0, state)(null)
}

/** The labels of the composer's text fields and mention button. */
object ComposeInputLabels {
    /**
     * Held in an object, so the same lambda instances are passed on every recomposition.
     */
    val spoiler: @Composable () -> Unit = { Text("Content warning") }
    val text: @Composable () -> Unit = { Text("What's on your mind?") }
    val mention: @Composable RowScope.() -> Unit = { Text("Mention") }
}

/** The confirm and cancel buttons of the schedule pickers. */
object PickerButtonContent {
    /**
     * The date dialog's confirm reads "Next" because confirming the date leads on to the time
     * step.
     */
    val dateConfirm: @Composable RowScope.() -> Unit = { Text("Next") }
    val timeDismiss: @Composable RowScope.() -> Unit = { Text("Cancel") }
    val timeConfirm: @Composable RowScope.() -> Unit = { Text("OK") }
}

/** Closes the picker whose flag it holds. */
class StateAction(private val state: MutableState<*>, private val index: Int) : () -> Unit {
    /**
     * Sets the held state to false, treating it as a Boolean flag; index plays no part in this.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as MutableState<Boolean>).value = false
    }
}

/**
 * The schedule pickers' confirm actions. Kind 0 keeps the picked date (UTC midnight, as the date
 * picker gives it), closes the date dialog and opens the time picker; kind 1 joins that date with
 * the picked local time, hands the instant on and closes the time picker.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNCHECKED_CAST")
class PickerActions private constructor(
    private val kind: Int,
    private val picker: Any,
    private val target: Any?,
    private val selectedDate: MutableState<*>,
    private val timeShown: MutableState<*>,
) : () -> Unit {
    /**
     * The date-step form: kind is 0 and the target is the date dialog's flag.
     */
    constructor(state: androidx.compose.material3.DatePickerState, timeShown: MutableState<*>, selectedDate: MutableState<*>, dateShown: MutableState<*>) :
        this(0, state, dateShown, selectedDate, timeShown)

    /**
     * The time-step form: the caller passes kind, and any value other than 0 runs the time branch,
     * with the target being the instant callback.
     */
    constructor(state: androidx.compose.material3.TimePickerState, onTimePicked: Function1<*, *>, selectedDate: MutableState<*>, timeShown: MutableState<*>, kind: Int) :
        this(kind, state, onTimePicked, selectedDate, timeShown)

    override fun invoke() {
        // Order matters: the date is stored before the time dialog opens, so the time step reads
        // the new value.
        if (kind == 0) {
            (selectedDate as MutableState<Long?>).value = (picker as androidx.compose.material3.DatePickerState).selectedDateMillis
            (target as MutableState<Boolean>).value = false
            (timeShown as MutableState<Boolean>).value = true
        } else {
            val time = picker as androidx.compose.material3.TimePickerState
            // The stored millis are read in UTC so that a UTC-midnight value yields the picked
            // calendar day in any device zone; with no stored date, today's UTC date is used.
            val day = Instant.ofEpochMilli((selectedDate.value as Long?) ?: System.currentTimeMillis()).atZone(java.time.ZoneOffset.UTC).toLocalDate()
            // The picked hour and minute are applied in the device zone, e.g. hour 14 and minute
            // 30 give 14:30 local time on that day.
            val at = day.atTime(time.hour, time.minute).atZone(ZoneId.systemDefault()).toInstant()
            (target as (Instant) -> Unit)(at)
            (timeShown as MutableState<Boolean>).value = false
        }
    }
}
