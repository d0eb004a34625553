package me.fenrolor.fastsm.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import me.fenrolor.fastsm.data.db.dao.AccountDao
import me.fenrolor.fastsm.data.db.dao.TimelineDao
import me.fenrolor.fastsm.data.db.dao.TimelinePositionDao
import me.fenrolor.fastsm.data.db.entity.AccountEntity
import me.fenrolor.fastsm.data.db.entity.TimelineEntity
import me.fenrolor.fastsm.data.db.entity.TimelinePositionEntity

/** The app's Room database; Room's builder finds [FastSmDatabase_Impl] by name. */
@Database(
    entities = [AccountEntity::class, TimelineEntity::class, TimelinePositionEntity::class],
    version = FastSmDatabase.VERSION,
    exportSchema = false,
)
abstract class FastSmDatabase : RoomDatabase() {
    abstract fun accountDao(): AccountDao

    abstract fun timelineDao(): TimelineDao

    abstract fun timelinePositionDao(): TimelinePositionDao

    /** What the open delegate does on open with RoomDatabase's protected members. */
    internal fun onOpened(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        mCallbacks?.forEach { it.onOpen(db) }
    }

    /** What the open delegate does on create with RoomDatabase's protected members. */
    internal fun onCreated(db: SupportSQLiteDatabase) {
        mCallbacks?.forEach { it.onCreate(db) }
    }

    companion object {
        const val VERSION = 1
    }
}
