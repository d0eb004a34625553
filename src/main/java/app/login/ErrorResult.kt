package app.login

/** OAuth callback that carried an error. */
data class Error(val error: String) : OAuthResult
