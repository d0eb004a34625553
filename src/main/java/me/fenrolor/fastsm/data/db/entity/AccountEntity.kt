package me.fenrolor.fastsm.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of `accounts`; [platform] holds a `Platform.key`. */
@Entity(tableName = "accounts")
data class AccountEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val platform: String,
    val instance: String,
    val userId: String,
    val acct: String,
    val displayName: String,
    val avatar: String?,
    val clientId: String?,
    val clientSecret: String?,
    val createdAt: Long,
)
