/*
 * Holds an immutable profile snapshot; changes replace it through copy, as loadListMemberships
 * does, and listMemberships keeps the ids returned by fetchListMemberships.
 */
package app.profile

import app.model.Relationship
import app.model.UniversalStatus
import app.model.UniversalUser
import app.model.UserListInfo

data class ProfileState(
    val loading: Boolean,
    val loadingMore: Boolean,
    val exhausted: Boolean,
    val error: String?,
    val myUserId: String?,
    val isMe: Boolean,
    val user: UniversalUser?,
    val relationship: Relationship?,
    val statuses: List<UniversalStatus>,
    val availableLists: List<UserListInfo>,
    val listMemberships: Set<String>,
)
