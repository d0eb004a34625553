package app.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.flow.FlowCollector

/** Carries out the view model's [AuthAction]s on the screen: opens the browser, or reports the added account's id. */
class AuthActionCollector(
    private val context: Context,
    private val kind: Int,
    private val onEvent: Function1<Any?, Any?>,
) : FlowCollector<AuthAction> {
    override suspend fun emit(value: AuthAction) {
        when (value) {
            is OpenBrowser -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(value.url)))
            is AuthAction.AccountAdded -> onEvent(value.id)
        }
    }
}
