/*
 * Room database implementation for three tables: accounts, timelines and timeline_positions. DAO
 * instances are built lazily on first request, and one class is shared by both timeline DAOs.
 * createOpenHelper wires RoomOpenHelper and the schema delegate into whatever SQLite helper
 * factory the configuration supplies. The invalidation tracker watches the same three tables, and
 * clearAllTables empties them.
 */
package me.fenrolor.fastsm.data.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.db.AccountDao_Impl
import app.db.TimelineDao_Impl
import java.util.Collections
import me.fenrolor.fastsm.data.db.dao.AccountDao
import me.fenrolor.fastsm.data.db.dao.TimelineDao
import me.fenrolor.fastsm.data.db.dao.TimelinePositionDao
import schema.FastSmDatabaseOpenDelegate

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class FastSmDatabase_Impl : FastSmDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so every accountDao() call shares one instance, which
   * is created on first use.
   */
  private val accountDao1: Lazy<AccountDao_Impl> = lazy {
    AccountDao_Impl(this@FastSmDatabase_Impl)
  }

  // One implementation serves both timeline DAOs; the second argument selects which.
  private val timelineDao1: Lazy<TimelineDao_Impl> = lazy {
    TimelineDao_Impl(this@FastSmDatabase_Impl, 5)
  }

  private val timelinePositionDao1: Lazy<TimelineDao_Impl> = lazy {
    // Selector 6 gives the instance returned as TimelinePositionDao, so TimelineDao_Impl must
    // implement that as well as TimelineDao.
    TimelineDao_Impl(this@FastSmDatabase_Impl, 6)
  }

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The two strings are schema hashes that RoomOpenHelper compares with the ones stored in the
    // database when it opens.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config,
        FastSmDatabaseOpenDelegate(this),
        "868acbe98f85b8648b26274f0d8d832f", "78be81f1d38811e2e5d9414205850d90")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(_openCallback)
            .build()
    // The configured factory decides the concrete helper, so an in-memory or custom factory needs
    // no change here.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  /**
   * There are no shadow tables or views. Only these table names trigger invalidation, so they must
   * match the names used in the DAO queries.
   */
  public override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this,
      mapOf<String, String>(),
      mapOf<String, Set<String>>(),
      "accounts",
      "timelines",
      "timeline_positions")

  public override fun clearAllTables() {
    // Throws if called on the main thread, because the deletes and VACUUM block.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // The three deletes share one transaction, so a failure leaves all the tables untouched.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `accounts`")
      _db.execSQL("DELETE FROM `timelines`")
      _db.execSQL("DELETE FROM `timeline_positions`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // This runs in finally even after a failure. The checkpoint moves write-ahead-log pages into
      // the main file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> =
        mutableMapOf<Class<*>, List<Class<*>>>()
    // None of the DAOs needs a type converter, so each maps to an empty list.
    _typeConvertersMap.put(AccountDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(TimelineDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(TimelinePositionDao::class.java,
        Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> =
        mutableSetOf<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    // No automatic migrations are declared, so schema changes rely on migrations supplied
    // elsewhere in the configuration.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun accountDao(): AccountDao = accountDao1.value

  public override fun timelineDao(): TimelineDao = timelineDao1.value

  public override fun timelinePositionDao(): TimelinePositionDao = timelinePositionDao1.value
}
