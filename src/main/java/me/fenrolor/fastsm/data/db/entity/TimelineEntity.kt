package me.fenrolor.fastsm.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A timeline tab saved for an account: the type's key and label (see TimelineRepository). */
@Entity(tableName = "timelines")
data class TimelineEntity(
    @PrimaryKey(autoGenerate = true) val rowId: Long = 0,
    val accountId: Long,
    val timelineKey: String,
    val label: String,
)
