/*
 * Room database holding the single `feature` table at schema version 2. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates, drops and validates the table and forwards lifecycle
 * events to registered callbacks. It then asks the configured factory for the real SQLite helper.
 * The identity hash written into room_master_table is also passed to RoomOpenHelper, which checks
 * it against the stored value when the database is opened. The DAO is built lazily once per
 * database instance, and clearAllTables empties the table and compacts the file.
 */
package com.huawei.scanner.shoppingapppreferencemodule.featureconfig.database;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.DatabaseConfiguration;
import androidx.room.util.DBUtil;
import androidx.room.InvalidationTracker;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * feataureDb Impl
 *
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FeatureConfigDatabase_Impl extends FeatureConfigDatabase {
  // volatile so the unsynchronized first check in getFeatureConfigDao sees a fully built DAO
  // published by another thread.
  private volatile FeatureConfigDao _featureConfigDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 2 is the schema version; when the file's version differs, Room runs the registered
    // migrations or, if destructive migration is allowed, dropAllTables then createAllTables.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column names, types, NOT NULL flags and primary key here must match onValidateSchema
        // and the DAO's INSERT column list, or opening or inserting fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `feature` (`name` TEXT NOT NULL, `available` TEXT NOT NULL, `blackLabelList` TEXT NOT NULL, `availablePkgList` TEXT NOT NULL, `availableRuleList` TEXT NOT NULL, `availableDeviceNameList` TEXT NOT NULL, `availableRomVerList` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '89bcaab6c748e306c07a9dcdb80dc63a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The table is dropped first, then each callback is told about the destructive migration
        // using the emptied database.
        _db.execSQL("DROP TABLE IF EXISTS `feature`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored before the invalidation tracker is set up, and both happen
        // before any callback's onOpen runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes the name, type, not-null flag and primary-key position; position 1
        // marks name as the only key column and 0 marks non-key columns.
        final HashMap<String, TableInfo.Column> _columnsFeature = new HashMap<String, TableInfo.Column>(8);
        _columnsFeature.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
        _columnsFeature.put("available", new TableInfo.Column("available", "TEXT", true, 0, null, 1));
        _columnsFeature.put("blackLabelList", new TableInfo.Column("blackLabelList", "TEXT", true, 0, null, 1));
        _columnsFeature.put("availablePkgList", new TableInfo.Column("availablePkgList", "TEXT", true, 0, null, 1));
        _columnsFeature.put("availableRuleList", new TableInfo.Column("availableRuleList", "TEXT", true, 0, null, 1));
        _columnsFeature.put("availableDeviceNameList", new TableInfo.Column("availableDeviceNameList", "TEXT", true, 0, null, 1));
        _columnsFeature.put("availableRomVerList", new TableInfo.Column("availableRomVerList", "TEXT", true, 0, null, 1));
        _columnsFeature.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeature = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeature = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeature = new TableInfo("feature", _columnsFeature, _foreignKeysFeature, _indicesFeature);
        final TableInfo _existingFeature = TableInfo.read(_db, "feature");
        // Any difference in columns, types, nullability, key position, foreign keys or indices
        // returns a failed result carrying the expected and found table descriptions.
        if (! _infoFeature.equals(_existingFeature)) {
          return new RoomOpenHelper.ValidationResult(false, "feature(com.huawei.scanner.shoppingapppreferencemodule.featureconfig.bean.FeatureEntity).\n"
                  + " Expected:\n" + _infoFeature + "\n"
                  + " Found:\n" + _existingFeature);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "89bcaab6c748e306c07a9dcdb80dc63a", "ce0ed67bb55dd004d586aa13a75fb511");
    // The opened file is named by config.name, and _openHelper receives its create, upgrade and
    // open callbacks.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the `feature` table is tracked, with no shadow tables or views, so only writes to it
    // produce invalidation notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "feature");
  }

  @Override
  public void clearAllTables() {
    // Runs the DELETE inside a transaction, then checkpoints the WAL. VACUUM only runs when no
    // outer transaction is still open, because SQLite refuses VACUUM inside a transaction.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `feature`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @NonNull
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations; version changes depend on migrations added to the builder, or on
    // destructive fallback.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO is listed with an empty converter list, so Room has nothing to check on the builder.
    _typeConvertersMap.put(FeatureConfigDao.class, FeatureConfigDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public FeatureConfigDao getFeatureConfigDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside synchronized stops two threads from each building one.
    if (_featureConfigDao != null) {
      return _featureConfigDao;
    } else {
      synchronized(this) {
        if(_featureConfigDao == null) {
          _featureConfigDao = new FeatureConfigDao_Impl(this);
        }
        return _featureConfigDao;
      }
    }
  }
}
