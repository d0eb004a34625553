/*
 * Stores and reads each account's last-read status per timeline.
 */
package me.fenrolor.fastsm.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import me.fenrolor.fastsm.data.db.entity.TimelinePositionEntity

@Dao
interface TimelinePositionDao {
    /**
     * The composite key (accountId, timelineId) makes a second save for the same pair replace the
     * first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: TimelinePositionEntity)

    /**
     * Returns null when that account has no saved position for the timeline.
     */
    @Query("SELECT statusId FROM timeline_positions WHERE accountId = ? AND timelineId = ?")
    suspend fun getStatusId(accountId: Long, timelineId: String): String?

    @Query("DELETE FROM timeline_positions WHERE accountId = ?")
    suspend fun deleteByAccount(accountId: Long)
}
