package app.account

import accountcache.AccountService
import app.model.UniversalStatus

/** A page of [userId]'s posts after [maxId] (the profile's load more). */
suspend fun AccountService.loadLists(userId: String, limit: Int, maxId: String?): List<UniversalStatus> =
    getUserTimeline(userId, limit, maxId)
