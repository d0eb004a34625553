package me.fenrolor.fastsm.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/** The status an account last read in one timeline; one row per (accountId, timelineId). */
@Entity(tableName = "timeline_positions", primaryKeys = ["accountId", "timelineId"])
data class TimelinePositionEntity(
    val accountId: Long,
    @ColumnInfo(name = "timelineId") val timelineKey: String,
    @ColumnInfo(name = "statusId") val cursorId: String,
    val updatedAt: Long,
)
