/*
 * Renders the text or indicator shown inside buttons and a list footer from one shared
 * MutableState, casting its value by mode: compose state, an Int of seconds, profile state, a
 * Boolean, a CwMode, or add-account state. Reading the state during composition makes the label
 * recompose whenever the value changes, and ComposeMenuContent uses mode 0 for its submit button.
 */
package app.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.login.AddAccountState
import app.login.LoginStatus
import app.profile.ProfileState
import app.template.CwMode

// The mode selects which button or list-footer body this instance renders.
class ComposeButtonContent(
    private val state: MutableState<*>,
    private val mode: Int
) {

    /**
     * scope is accepted but not read here; callers pass their own receiver, such as the button
     * row's scope.
     */
    @Composable
    operator fun invoke(scope: Any) {
        when (mode) {
            0 -> {
                val uiState = state.value as ComposeState

                // Order matters: editing wins over a set schedule, and within each pair the saving
                // check comes first to show the in-progress label.
                val label = when {
                    uiState.isSubmitting && uiState.isEditing() -> "Saving…"
                    uiState.isEditing() -> "Save"
                    uiState.isSubmitting && uiState.scheduledAt != null -> "Scheduling…"
                    uiState.scheduledAt != null -> "Schedule"
                    // For example, a submitting draft that is not being edited but has scheduledAt
                    // set yields "Scheduling…", never "Posting…".
                    uiState.isSubmitting -> "Posting…"
                    else -> "Post"
                }

                Text(label)
            }

            1 -> {

                // Finds the label whose seconds equal the stored Int; a value matching no
                // durationChoices entry falls back to "1 day".
                val duration =

                    durationChoices.firstOrNull {

                        it.second == state.value as Int

                    }?.first

                    ?: "1 day"

                Text(text = duration)
            }

            2 -> {

                Box(
                    modifier = Modifier.fillMaxSize().padding(16.dp),
                    contentAlignment = Alignment.Center
                ) {

                    val profile = state.value as ProfileState

                    // Loading wins; an exhausted list with posts shows the end marker, any empty
                    // list shows the placeholder, and a non-exhausted list with posts leaves the
                    // box empty.
                    when {

                        profile.loading -> CircularProgressIndicator()

                        profile.exhausted && profile.statuses.isNotEmpty() ->

                            Text(
                                "End of posts",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.labelLarge
                            )

                        profile.statuses.isEmpty() ->

                            Text(
                                "No posts yet",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.labelLarge
                            )

                    }

                }

            }

            3 -> Text(if (state.value as Boolean) "Granted" else "Grant")
            4 -> Text((state.value as CwMode).label)

            else -> Text(
                when ((state.value as AddAccountState).status) {
                    LoginStatus.IDLE -> "Log in"
                    LoginStatus.CONTACTING -> "Contacting instance…"
                    LoginStatus.WAITING -> "Waiting for browser…"
                    LoginStatus.FINISHING -> "Finishing login…"
                }
            )
        }
    }
}
