package app.feed

import androidx.compose.runtime.MutableState
import app.model.Account

/** The account menu's entry labels (ScreenContent kind 0) under the name it calls them by. */
internal typealias AccountMenuLabel = AccountTitleContent

/** The account menu's stored fixed entry label ("Add account"). */
object MenuComposables {
    @JvmField
    val fixedItemLabel = AuthCoordinator.addAccountLambda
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
