package app.login

import app.account.AccountRepository

/** addMastodonAccount under the argument names LoginAttempt passes: handle is the acct, avatarUrl the avatar. */
internal suspend fun AccountRepository.addMastodonAccount(
    instance: String, userId: String, handle: String, displayName: String, avatarUrl: String?,
    accessToken: String, clientId: String?, clientSecret: String?,
): Long = addMastodonAccount(
    instance = instance, userId = userId, acct = handle, displayName = displayName, avatar = avatarUrl,
    accessToken = accessToken, clientId = clientId, clientSecret = clientSecret,
)

/** addBlueskyAccount under the session's names, as the Bluesky sign-in passes them. */
internal suspend fun AccountRepository.addBlueskyAccount(
    pdsUrl: String, did: String, handle: String, displayName: String, avatar: String?, accessJwt: String, refreshJwt: String,
): Long = addBlueskyAccount(
    instance = pdsUrl, userId = did, acct = handle, displayName = displayName, avatar = avatar,
    accessToken = accessJwt, refreshToken = refreshJwt,
)
