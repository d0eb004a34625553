package app.login

/** OAuth callback that carried an error. */
data class ErrorResult(val error: String) : OAuthResult
