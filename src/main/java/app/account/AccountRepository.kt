/*
 * Keeps account records in the DAO and their tokens in TokenStore, and tracks the active account
 * through AppPrefs. Adding an account upserts the entity, saves its tokens under the returned id,
 * and makes it active if none is set. Removing deletes the row and its token entries, then moves
 * the active id to the first remaining account or null. Reads convert entities with toAccount,
 * which throws on an unrecognized platform key.
 */
package app.account

import app.model.Account
import app.model.Platform
import app.storage.AppPrefs
import app.storage.TokenStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import me.fenrolor.fastsm.data.db.dao.AccountDao
import me.fenrolor.fastsm.data.db.entity.AccountEntity

class AccountRepository(
    private val accountDao: AccountDao,
    val tokenStore: TokenStore,
    private val appPrefs: AppPrefs
) {
    val accounts: Flow<List<Account>> = accountDao.observeAll().map { list -> list.map { it.toAccount() } }
    val activeAccountId = appPrefs.activeAccountId

    suspend fun getActiveAccount(): Account? {
        val activeId = appPrefs.activeAccountId.value
        return if (activeId != null) {
            // A stored id whose row is gone falls back to the first account instead of null; with
            // no accounts at all the result is null.
            getAccountById(activeId) ?: getAllAccounts().firstOrNull()
        } else {
            getAllAccounts().firstOrNull()
        }
    }

    suspend fun getAllAccounts(): List<Account> =
        accountDao.getAll().map { it.toAccount() }

    suspend fun getAccountById(id: Long): Account? =
        accountDao.getById(id)?.toAccount()

    suspend fun addMastodonAccount(
        instance: String,
        userId: String,
        acct: String,
        displayName: String,
        avatar: String?,
        accessToken: String,
        clientId: String?,
        clientSecret: String?
    ): Long {
        val entity = AccountEntity(
            platform = Platform.MASTODON.key,
            instance = instance,
            userId = userId,
            acct = acct,
            displayName = displayName,
            avatar = avatar,
            clientId = clientId,
            clientSecret = clientSecret,
            createdAt = System.currentTimeMillis()
        )
        val id = accountDao.upsert(entity)
        // The token is keyed by the id returned from upsert, so the upsert must run first.
        tokenStore.saveAccessToken(id, accessToken)

        // If no account is active yet, make this one active
        if (appPrefs.activeAccountId.value == null) {
            appPrefs.setActiveAccountId(id)
        }
        return id
    }

    suspend fun addBlueskyAccount(
        instance: String,
        userId: String,
        acct: String,
        displayName: String,
        avatar: String?,
        accessToken: String,
        refreshToken: String
    ): Long {
        val entity = AccountEntity(
            platform = Platform.BLUESKY.key,
            instance = instance,
            userId = userId,
            acct = acct,
            displayName = displayName,
            avatar = avatar,
            clientId = null,
            clientSecret = null,
            createdAt = System.currentTimeMillis()
        )
        val id = accountDao.upsert(entity)
        tokenStore.saveAccessToken(id, accessToken)
        // The refresh token goes straight into the token prefs, e.g. key "refresh_7" for id 7, the
        // same key removeAccount clears.
        tokenStore.prefs.edit().putString("refresh_$id", refreshToken).apply()

        if (appPrefs.activeAccountId.value == null) {
            appPrefs.setActiveAccountId(id)
        }
        return id
    }

    suspend fun removeAccount(id: Long) {
        accountDao.deleteById(id)
        tokenStore.prefs.edit()
            .remove("token_$id")
            .remove("refresh_$id")
            .apply()

        // If we removed the active account, pick a new one
        if (appPrefs.activeAccountId.value == id) {
            // Read after deleteById, so the removed account cannot be picked again; an empty list
            // sets the active id to null.
            val remaining = accountDao.getAll()
            appPrefs.setActiveAccountId(remaining.firstOrNull()?.id)
        }
    }

    companion object {
        fun AccountEntity.toAccount(): Account = Account(
            id = id,
            platform = Platform.entries.firstOrNull { it.key == platform }
                ?: throw IllegalStateException("Unknown platform: $platform"),
            instance = instance,
            userId = userId,
            acct = acct,
            displayName = displayName,
            avatar = avatar
        )
    }
}
