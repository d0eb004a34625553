/*
 * Shows the add-account screen: a Scaffold with a fixed title bar and the login form beneath it,
 * with the view model and callback handed to the form unchanged.
 */
package app.login

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.loginForm

/** Route add-account: the sign-in form under its title; [onAccountAdded] gets the new account's id. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoginScreen(viewModel: LoginViewModel, onAccountAdded: (Any?) -> Any?) {
    // The Scaffold's padding keeps the form clear of the top bar.
    Scaffold(topBar = { TopAppBar(title = { Text("Add account") }) }) { padding ->
        Box(Modifier.padding(padding)) { loginForm(viewModel, onAccountAdded) }
    }
}
