/*
 * Room access to saved timeline tabs, listed per account in insertion order.
 */
package me.fenrolor.fastsm.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import me.fenrolor.fastsm.data.db.entity.TimelineEntity

@Dao
interface TimelineDao {
    /**
     * rowId is autoincrement, so this ordering is creation order.
     */
    @Query("SELECT * FROM timelines WHERE accountId = ? ORDER BY rowId")
    fun observeByAccount(accountId: Long): Flow<List<TimelineEntity>>

    /**
     * There is no conflict strategy; with rowId 0, Room generates a fresh key.
     */
    @Insert
    suspend fun insert(entity: TimelineEntity): Long

    @Query("DELETE FROM timelines WHERE rowId = ?")
    suspend fun deleteById(rowId: Long)

    @Query("DELETE FROM timelines WHERE accountId = ?")
    suspend fun deleteByAccount(accountId: Long)
}
