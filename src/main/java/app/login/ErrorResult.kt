package app.login

/** OAuth callback that carried an error. */
data class Error(val error: String) : OAuthResult

/** The name MainActivity builds an error result under. */
typealias ErrorResult = Error
