/*
 * Builds and tears down the three tables of version FastSmDatabase.VERSION and relays Room's
 * create and open events to the database. On open, onOpened stores the connection and starts
 * invalidation tracking, which live queries such as observeAll need, before callbacks run.
 */
package schema

import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import me.fenrolor.fastsm.data.db.FastSmDatabase
import me.fenrolor.fastsm.data.db.FastSmDatabase_Impl

/** Creates, drops and opens the tables of [FastSmDatabase]; the columns are those the DAO code reads and binds. */
class FastSmDatabaseOpenDelegate(private val database: FastSmDatabase_Impl) : RoomOpenHelper.Delegate(FastSmDatabase.VERSION) {
  override fun createAllTables(db: SupportSQLiteDatabase) {
    // Column names and nullability mirror AccountEntity. IF NOT EXISTS lets a repeated create
    // leave existing tables in place.
    db.execSQL("CREATE TABLE IF NOT EXISTS `accounts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `platform` TEXT NOT NULL, `instance` TEXT NOT NULL, `userId` TEXT NOT NULL, `acct` TEXT NOT NULL, `displayName` TEXT NOT NULL, `avatar` TEXT, `clientId` TEXT, `clientSecret` TEXT, `createdAt` INTEGER NOT NULL)")
    db.execSQL("CREATE TABLE IF NOT EXISTS `timelines` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accountId` INTEGER NOT NULL, `timelineKey` TEXT NOT NULL, `label` TEXT NOT NULL)")
    // Column names follow the entity's ColumnInfo overrides. The two-column primary key gives the
    // one-row-per-pair rule that upsert relies on.
    db.execSQL("CREATE TABLE IF NOT EXISTS `timeline_positions` (`accountId` INTEGER NOT NULL, `timelineId` TEXT NOT NULL, `statusId` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `timelineId`))")
  }

  override fun dropAllTables(db: SupportSQLiteDatabase) {
    db.execSQL("DROP TABLE IF EXISTS `accounts`")
    db.execSQL("DROP TABLE IF EXISTS `timelines`")
    db.execSQL("DROP TABLE IF EXISTS `timeline_positions`")
  }

  override fun onCreate(db: SupportSQLiteDatabase) {
    database.onCreated(db)
  }

  override fun onOpen(db: SupportSQLiteDatabase) {
    database.onOpened(db)
  }

  /**
   * Reports success without reading the tables, so columns are never checked against the entities
   * here.
   */
  override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult =
    RoomOpenHelper.ValidationResult(true, null)
}
