package app.login

/** OAuth callback that carried an authorization code. */
data class CodeResult(val code: String) : OAuthResult
