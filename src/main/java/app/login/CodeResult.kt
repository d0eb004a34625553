package app.login

/** OAuth callback that carried an authorization code. */
data class Code(val code: String) : OAuthResult

/** The name MainActivity builds a code result under. */
typealias CodeResult = Code
