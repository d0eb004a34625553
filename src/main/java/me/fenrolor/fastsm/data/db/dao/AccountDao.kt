/*
 * Room queries over the accounts table: a live list, one-shot reads, a replace-on-conflict insert
 * and deletion by id.
 */
package me.fenrolor.fastsm.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import me.fenrolor.fastsm.data.db.entity.AccountEntity

@Dao
interface AccountDao {
    /**
     * Emits again whenever Room sees the accounts table change, listing the oldest account first.
     */
    @Query("SELECT * FROM accounts ORDER BY createdAt")
    fun observeAll(): Flow<List<AccountEntity>>

    @Query("SELECT * FROM accounts ORDER BY createdAt")
    suspend fun getAll(): List<AccountEntity>

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM accounts WHERE id = ?")
    suspend fun getById(id: Long): AccountEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: AccountEntity): Long

    @Query("DELETE FROM accounts WHERE id = ?")
    suspend fun deleteById(id: Long)
}
