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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.login.LoginViewModel
import app.login.PlatformSelectorRow
import app.login.Status
import app.login.StatusCollector
import app.model.Platform

/**
 * The add-account form: platform, instance (Mastodon) or handle and app password (Bluesky), the
 * submit button and the error. [onAccountAdded] gets the new account's id; the browser opens when
 * the view model asks. The field setters are those of ActionDispatcher kind 0 and
 * SettingsDispatcher cases 27, 28 and else.
 */
@Composable
fun loginForm(viewModel: LoginViewModel, onAccountAdded: (Any?) -> Any?) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    LaunchedEffect(viewModel, context, onAccountAdded, block = StatusCollector(viewModel, context, onAccountAdded))
    val ui = viewModel.uiState
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
            PlatformSelectorRow(Platform.all, state.platform, !state.isBusy) { p ->
                ui.value = ui.value.copy(platform = p as Platform, error = null)
            }
        }
        when (state.platform) {
            Platform.MASTODON -> OutlinedTextField(
                state.instance, { ui.value = ui.value.copy(instance = it) }, Modifier.fillMaxWidth(),
                enabled = !state.isBusy, label = { Text("Instance") }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
            )
            Platform.BLUESKY -> {
                OutlinedTextField(
                    state.handle, { ui.value = ui.value.copy(handle = it, error = null) }, Modifier.fillMaxWidth(),
                    enabled = !state.isBusy, label = { Text("Handle") }, singleLine = true,
                )
                OutlinedTextField(
                    state.appPassword, { ui.value = ui.value.copy(appPassword = it, error = null) }, Modifier.fillMaxWidth(),
                    enabled = !state.isBusy, label = { Text("App password") }, singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                )
            }
        }
        Button(onClick = viewModel::submit, enabled = !state.isBusy, modifier = Modifier.fillMaxWidth()) {
            Text(
                when (state.status) {
                    Status.IDLE -> "Log in"
                    Status.CONTACTING -> "Contacting instance…"
                    Status.WAITING -> "Waiting for browser…"
                    Status.FINISHING -> "Finishing login…"
                }
            )
        }
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}
