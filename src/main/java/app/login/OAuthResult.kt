package app.login

/** What the fastsm://oauth redirect carried: a [Code] or an [Error]. */
sealed interface OAuthResult
