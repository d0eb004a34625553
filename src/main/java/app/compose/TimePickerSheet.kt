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
 * picker card. data and target are typed Any because their real types differ per kind.
 */
@OptIn(ExperimentalMaterial3Api::class)
class TimePickerSheet private constructor(
    val kind: Int,
    val data: Any,
    val target: Any,
    val timeShown: MutableState<*>,
    val selectedDate: MutableState<*>,
) : @Composable () -> Unit {

    /**
     * Date form, kind 0. Here target is the date dialog's flag, which the kind-0 branch casts back.
     */
    constructor(
        data: DatePickerState,
        timeShown: MutableState<*>,
        selectedDate: MutableState<*>,
        dateShown: MutableState<*>,
    ) : this(0, data, dateShown, timeShown, selectedDate)

    /**
     * Time form, kind 1. Here target is a one-argument function, which the else branch casts to
     * Function1.
     */
    constructor(
        data: TimePickerState,
        onTimePicked: Function1<*, *>,
        timeShown: MutableState<*>,
        selectedDate: MutableState<*>,
    ) : this(1, data, onTimePicked, timeShown, selectedDate)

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
                        PickerActions(datePickerState, timeShown, selectedDate, target as MutableState<*>)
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
                        // even if a later instance passes a different timeShown.
                        TextButton(
                            onClick = remember { StateAction(timeShown, 10) },
                            content = PickerButtonContent.timeDismiss,
                        )
                        val onTimePicked = target as Function1<*, *>
                        // Only the picker state and the callback are keys; a changed selectedDate
                        // or timeShown alone keeps the earlier handler.
                        TextButton(
                            onClick = remember(timePickerState, onTimePicked) {
                                PickerActions(timePickerState, onTimePicked, selectedDate, timeShown, 1)
                            },
                            content = PickerButtonContent.timeConfirm,
                        )
                    }
                }
            }
        }
    }
}
