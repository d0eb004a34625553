package app.login

/** What the add-account view model asks its screen to do: open the browser ([OpenBrowser]) or leave, the account added. */
sealed interface AuthAction {
    data class AccountAdded(val id: Long) : AuthAction
}
