/*
 * Renders the add-account form from the login view model's state flow and sends each edit back to
 * the view model through dispatcher objects. Every input and the submit button are disabled while
 * state.isBusy holds, so nothing can change during a submit. state.platform picks the fields: one
 * instance field for Mastodon, and a handle plus a masked app password for Bluesky.
 * AuthActionObserver runs as an effect and handles the view model's requests, such as opening the
 * browser and reporting the new account. The file annotations put these top-level functions in the
 * JVM class SharedComposables, which SharedFlags.kt shares.
 */
@file:JvmName("SharedComposables")
@file:JvmMultifileClass

package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.compose.ComposeButtonContent
import app.login.ActionDispatcher
import app.login.LoginViewModel
import app.login.PlatformSelectorRow
import app.login.AuthActionObserver
import app.model.Platform
import app.ui.settings.SettingsDispatcher

/**
 * The add-account form: platform, instance (Mastodon) or handle and app password (Bluesky), the
 * submit button (labelled by ComposeButtonContent's last mode) and the error. [onAccountAdded]
 * gets the new account's id; the browser opens when the view model asks. The field setters are
 * those of ActionDispatcher kind 0 and SettingsDispatcher cases 27, 28 and else.
 */
@Composable
fun loginForm(viewModel: LoginViewModel, onAccountAdded: (Any?) -> Any?) {
    // The State object itself is kept, not just its value, because the submit button's label is
    // handed the holder rather than a snapshot.
    val holder = viewModel.state.collectAsState()
    val state by holder
    val context = LocalContext.current
    // The effect is keyed on all three inputs, so a new view model, context or callback cancels
    // the running observer and starts a fresh one.
    LaunchedEffect(viewModel, context, onAccountAdded, block = AuthActionObserver(viewModel, context, onAccountAdded))
    // remember is keyed on the view model, so each setter is built once per view model instead of
    // on every recomposition.
    val setInstance = remember(viewModel) { ActionDispatcher(0, viewModel) }
    val setPlatform = remember(viewModel) { setter(viewModel, "setPlatform", 27) }
    val setHandle = remember(viewModel) { setter(viewModel, "setHandle", 28) }
    val setAppPassword = remember(viewModel) { setter(viewModel, "setAppPassword", 29) }
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
            // The row gets every Platform entry, the selected one, an enabled flag and the setter,
            // and it locks while busy just as the fields do.
            PlatformSelectorRow(Platform.entries, state.platform, !state.isBusy, setPlatform)
        }
        when (state.platform) {
            Platform.MASTODON -> OutlinedTextField(
                state.instance, { setInstance(it) }, Modifier.fillMaxWidth(),
                enabled = !state.isBusy, label = { Text("Instance") }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
            )
            Platform.BLUESKY -> {
                OutlinedTextField(
                    state.handle, { setHandle(it) }, Modifier.fillMaxWidth(),
                    enabled = !state.isBusy, label = { Text("Handle") }, singleLine = true,
                )
                // The transformation masks only what is drawn; state.appPassword still holds the
                // plain text.
                OutlinedTextField(
                    state.appPassword, { setAppPassword(it) }, Modifier.fillMaxWidth(),
                    enabled = !state.isBusy, label = { Text("App password") }, singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                )
            }
        }
        // Disabled while busy, so a second tap cannot start another submit until the view model
        // clears isBusy.
        Button(onClick = viewModel::submit, enabled = !state.isBusy, modifier = Modifier.fillMaxWidth()) {
            ComposeButtonContent(holder as MutableState<*>, 5)(this)
        }
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}

/** The form's setter SettingsDispatcher [case] on [viewModel] (the setter's name, for its reflection). */
private fun setter(viewModel: LoginViewModel, name: String, case: Int) =
    SettingsDispatcher(1, viewModel, LoginViewModel::class.java, name, "$name(Ljava/lang/Object;)V", 0, case)
