package app.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * One class backs two composables. kind 0 draws the date confirm button and kind 1 draws the time
 * picker card. data and onDismiss are typed Any because their real types differ per kind.
 */
@OptIn(ExperimentalMaterial3Api::class)
class TimePickerSheet private constructor(
    val kind: Int,
    val data: Any,
    val onDismiss: Any,
    val visible: MutableState<*>,
    val selectedTime: MutableState<*>,
) : @Composable () -> Unit {

    /**
     * Date form, kind 0. Here onDismiss is a MutableState, which the kind-0 branch casts back.
     */
    constructor(
        data: DatePickerState,
        visible: MutableState<*>,
        selectedTime: MutableState<*>,
        onDismiss: MutableState<*>,
    ) : this(0, data, onDismiss, visible, selectedTime)

    /**
     * Time form, kind 1. Here onDismiss is a one-argument function, which the else branch casts to
     * Function1.
     */
    constructor(
        data: TimePickerState,
        onDismiss: Function1<*, *>,
        visible: MutableState<*>,
        selectedTime: MutableState<*>,
    ) : this(1, data, onDismiss, visible, selectedTime)

    @Composable
    override fun invoke() {
        // Every kind other than 0 takes the time branch, so data must then be a TimePickerState or
        // the cast throws.
        when (kind) {
            0 -> {
                val datePickerState = data as DatePickerState
                // Keyed on the date state, so the click handler is rebuilt only when a different
                // DatePickerState arrives.
                TextButton(
                    onClick = remember(datePickerState) {
                        PickerActions(datePickerState, visible, selectedTime, onDismiss as MutableState<*>)
                    },
                    content = PickerButtonContent.dateConfirm,
                )
            }
            else -> {
                val timePickerState = data as TimePickerState
                Column(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(16.dp))
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text(text = "Pick a time", style = MaterialTheme.typography.titleLarge)
                    TimePicker(state = timePickerState)
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                    ) {
                        // remember has no keys, so the handler built on first composition stays
                        // even if a later instance passes a different visible.
                        TextButton(
                            onClick = remember { StateAction(visible, 10) },
                            content = PickerButtonContent.timeDismiss,
                        )
                        val onTimePicked = onDismiss as Function1<*, *>
                        // Only the picker state and the callback are keys; a changed selectedTime
                        // or visible alone keeps the earlier handler.
                        TextButton(
                            onClick = remember(timePickerState, onTimePicked) {
                                PickerActions(timePickerState, onTimePicked, selectedTime, visible, 1)
                            },
                            content = PickerButtonContent.timeConfirm,
                        )
                    }
                }
            }
        }
    }
}
