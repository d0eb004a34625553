package app.login

/** What the add-account view model asks its screen to do: open the browser ([OpenBrowser]) or leave, the account added. */
sealed interface AuthAction {
    data class AccountAdded(val id: Long) : AuthAction

    companion object {
        /** The browser request under the nested name the registration uses. */
        fun OpenBrowser(url: String): AuthAction = app.login.OpenBrowser(url)
    }
}

/** Success under the name the Mastodon sign-in reports it. */
typealias LoginSuccess = AuthAction.AccountAdded
