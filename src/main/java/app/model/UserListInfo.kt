package app.model

/** A user-made list of accounts: its server id and title. */
data class UserListInfo(val id: String, val title: String)
