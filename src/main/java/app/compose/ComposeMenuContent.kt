/*
 * Renders a composable body chosen by kind from untyped payload and context arguments, each cast
 * at render time to what that kind expects. Kind 0 draws the submit button and reuses
 * ComposeButtonContent mode 0 for its label, kinds 1, 2 and the final branch build dropdown items
 * with remembered click objects, and kind 3 fills the screen with ContentPane.
 */
package app.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.model.Visibility
import app.pane.ContentPane
import app.template.CwMode
import app.ui.ChoiceClick
import app.ui.settings.DispatchLambda
import zallato.SettingsSection
import zallato.ZallaToViewModel

// The kind selects which top bar, menu or screen body this instance renders.
class ComposeMenuContent(
    private val payload: Any?,
    private val kind: Int,
    private val context: Any?
) {

    /**
     * Fixes kind 2, the duration menu, and takes the context state first, so both arguments are
     * MutableStates.
     */
    constructor(context: MutableState<*>, payload: MutableState<*>) : this(payload, 2, context)

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: Any) {
        when (kind) {

            0 -> {

                val viewModel = payload as ComposeViewModel

                // The same state goes to ComposeButtonContent, so enablement and label read one
                // value.
                val uiState = context as MutableState<*>

                val value = uiState.value as ComposeState

                // Submitting needs content within the limit and no upload still running.
                val canSubmit = !value.isSubmitting &&
                    (value.text.isNotBlank() || value.attachments.isNotEmpty()) &&
                    value.maxLength - value.text.length >= 0 &&
                    value.attachments.none { it.uploading }

                TextButton(onClick = viewModel::submit, enabled = canSubmit) {

                    ComposeButtonContent(uiState, 0)(this)

                }

            }

            1 -> {

                for (visibility in Visibility.entries) {

                    // This cast only checks that payload is a one-argument function; the
                    // Visibility parameter type is erased at runtime.
                    val onSelect = payload as (Visibility) -> Unit

                    DropdownMenuItem(

                        text = { ItemLabel(0, visibility)() },

                        onClick = remember(onSelect, visibility) {
                            MenuItemClick(onSelect, visibility, context as MutableState<*>, 0)
                        }

                    )

                }

            }

            2 -> {

                for ((label, seconds) in durationChoices) {

                    DropdownMenuItem(

                        text = { DurationText(label, 0)() },

                        onClick = remember(seconds) {
                            // Keyed on seconds only, so a changed context or payload state keeps
                            // the earlier click object.
                            ChoiceClick(seconds, 1, context as MutableState<*>, payload as MutableState<*>)
                        }

                    )

                }

            }

            3 -> {

                // In this kind scope carries the padding to apply rather than a layout receiver.
                val innerPadding = scope as PaddingValues

                val host = payload as SettingsSection

                val viewModel = context as ZallaToViewModel

                ContentPane(

                    modifier = Modifier.fillMaxSize().padding(innerPadding),

                    onEvent = remember(host, viewModel) { DispatchLambda(host, 18, viewModel) }

                )

            }

            else -> {

                // One item per CwMode entry, with payload cast to the view model each time.
                for (template in CwMode.entries) {

                    val viewModel = payload as ZallaToViewModel

                    DropdownMenuItem(

                        text = { ItemLabel(4, template)() },

                        onClick = remember(viewModel, template) {
                            MenuItemClick(viewModel, template, context as MutableState<*>, 5)
                        }

                    )

                }

            }

        }

    }

}
