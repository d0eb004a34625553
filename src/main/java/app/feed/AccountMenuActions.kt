package app.feed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.model.Account

/** The account menu's entry labels (ScreenContent kind 0): [AccountTitleContent] as the stored lambda it takes. */
internal fun AccountMenuLabel(account: Account, variant: Int): @Composable () -> Unit = { AccountTitleContent(account, variant)() }

/** The account menu's stored fixed entry label ("Add account"). */
object MenuComposables {
    @JvmField
    val addAccountLabel = AccountMenuLambdas.addAccountLambda
}

/** An account entry of the account menu: closes the menu ([expanded]) and hands [account] to [callback]. */
class AccountMenuAction(val callback: Function1<*, *>, val account: Account, val expanded: MutableState<*>, val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (expanded as MutableState<Boolean>).value = false
        (callback as (Any?) -> Any?)(account)
    }
}

/** A fixed entry of the account menu: closes the menu ([expanded]) and runs [callback]. */
class MenuAction(val callback: Function0<*>, val expanded: MutableState<*>, val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (expanded as MutableState<Boolean>).value = false
        callback()
    }
}
