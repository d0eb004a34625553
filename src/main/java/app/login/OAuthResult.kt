package app.login

/** What the fastsm://oauth redirect carried: a [CodeResult] or an [ErrorResult]. */
sealed interface OAuthResult
