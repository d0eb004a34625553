package app.login

/** OAuth callback that carried an authorization code. */
data class Code(val code: String) : OAuthResult
