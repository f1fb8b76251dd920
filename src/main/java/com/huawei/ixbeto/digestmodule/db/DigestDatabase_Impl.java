/*
 * Room database implementation for one `digests` table at schema version 5. createOpenHelper
 * supplies a delegate that creates and drops the table. The delegate writes an identity hash into
 * room_master_table and checks that the live columns match the expected schema. It also forwards
 * create, open and destructive-migration events to the registered callbacks. The invalidation
 * tracker watches the same table, clearAllTables empties it, and the DAO is created lazily on
 * first request.
 */
package com.huawei.ixbeto.digestmodule.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.huawei.hag.abilitykit.proguard.DigestDao;
import com.huawei.hag.abilitykit.proguard.DigestDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of DigestDatabase.
 *
 */
public final class DigestDatabase_Impl extends DigestDatabase {
    /**
     * Volatile so the double-checked lock in digestDao publishes a fully built instance to other
     * threads.
     */
    public volatile DigestDao digestDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 5 is the schema version that RoomOpenHelper compares with the stored database version to
        // choose between creating and migrating. The two strings after the delegate are the
        // identity hashes checked on open.
        final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // uniqueId is the single primary key and is NOT NULL. The other NOT NULL columns
                // are the INTEGER ones: type, hasMhtHasTitle, id, hasDownload, hasImageLoaded and
                // hasUpload.
                db.execSQL("CREATE TABLE IF NOT EXISTS `digests` (`type` INTEGER NOT NULL, `originUrl` TEXT, `title` "
                        + "TEXT, `description` TEXT, `imageUri` TEXT, `source` TEXT, `comeFrom` TEXT, "
                        + "`hasMhtHasTitle` INTEGER NOT NULL, `params` TEXT, `mhtPath` TEXT, `extra` TEXT, "
                        + "`id` INTEGER NOT NULL, `uniqueId` TEXT NOT NULL, `htmlDigest` TEXT, `htmlPath` TEXT, "
                        + "`hasDownload` INTEGER NOT NULL, `hasImageLoaded` INTEGER NOT NULL, `hasLoaded` TEXT, "
                        + "`hasUpload` INTEGER NOT NULL, `localUrl` TEXT, `serverId` TEXT, `serverSource` TEXT, "
                        + "`serverSourceTime` TEXT, `thumbnailPath` TEXT, `createdTime` TEXT, `deeplinkInfo` "
                        + "TEXT, `targetAction` TEXT, `targetComponent` TEXT, `targetData` TEXT, `targetExtra` "
                        + "TEXT, `category` TEXT, `reserved` TEXT, `sourceType` TEXT, `unStructUuid` TEXT, `guid` "
                        + "TEXT, `cloudData` TEXT, `dataVersion` TEXT, PRIMARY KEY(`uniqueId`))");
                // room_master_table holds the schema identity hash in row 42; RoomOpenHelper
                // compares it with the constructor's hash when opening.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                        + "identity_hash TEXT)");
                // This hash literal must stay equal to the first hash passed to RoomOpenHelper, or
                // opening an existing database fails the identity check.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) "
                        + "VALUES(42, 'c16521ff8bb97a71ebb39be99628f0d0')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Callbacks are notified only after the table is gone.
                db.execSQL("DROP TABLE IF EXISTS `digests`");
                // mCallbacks is null when no callbacks were registered, so every loop here checks
                // it first.
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the invalidation tracker is initialised and callbacks
                // run, so both see the open database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes Room's FTS sync triggers before any migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Capacity 37 matches the 37 columns created in createAllTables. Each entry gives
                // name, SQL type, not-null flag, primary-key position (1 only for uniqueId),
                // default value and origin.
                final HashMap<String, TableInfo.Column> columnsToValidate = new HashMap<>(37);
                columnsToValidate.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                columnsToValidate.put("originUrl", new TableInfo.Column("originUrl", "TEXT", false, 0, null, 1));
                columnsToValidate.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                columnsToValidate.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                columnsToValidate.put("imageUri", new TableInfo.Column("imageUri", "TEXT", false, 0, null, 1));
                columnsToValidate.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, 1));
                columnsToValidate.put("comeFrom", new TableInfo.Column("comeFrom", "TEXT", false, 0, null, 1));
                columnsToValidate.put("hasMhtHasTitle", new TableInfo.Column("hasMhtHasTitle", "INTEGER", true, 0, null, 1));
                columnsToValidate.put("params", new TableInfo.Column("params", "TEXT", false, 0, null, 1));
                columnsToValidate.put("mhtPath", new TableInfo.Column("mhtPath", "TEXT", false, 0, null, 1));
                columnsToValidate.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
                columnsToValidate.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                columnsToValidate.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", true, 1, null, 1));
                columnsToValidate.put("htmlDigest", new TableInfo.Column("htmlDigest", "TEXT", false, 0, null, 1));
                columnsToValidate.put("htmlPath", new TableInfo.Column("htmlPath", "TEXT", false, 0, null, 1));
                columnsToValidate.put("hasDownload", new TableInfo.Column("hasDownload", "INTEGER", true, 0, null, 1));
                columnsToValidate.put("hasImageLoaded", new TableInfo.Column("hasImageLoaded", "INTEGER", true, 0, null, 1));
                columnsToValidate.put("hasLoaded", new TableInfo.Column("hasLoaded", "TEXT", false, 0, null, 1));
                columnsToValidate.put("hasUpload", new TableInfo.Column("hasUpload", "INTEGER", true, 0, null, 1));
                columnsToValidate.put("localUrl", new TableInfo.Column("localUrl", "TEXT", false, 0, null, 1));
                columnsToValidate.put("serverId", new TableInfo.Column("serverId", "TEXT", false, 0, null, 1));
                columnsToValidate.put("serverSource", new TableInfo.Column("serverSource", "TEXT", false, 0, null, 1));
                columnsToValidate.put("serverSourceTime", new TableInfo.Column("serverSourceTime", "TEXT", false, 0, null, 1));
                columnsToValidate.put("thumbnailPath", new TableInfo.Column("thumbnailPath", "TEXT", false, 0, null, 1));
                columnsToValidate.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, 1));
                columnsToValidate.put("deeplinkInfo", new TableInfo.Column("deeplinkInfo", "TEXT", false, 0, null, 1));
                columnsToValidate.put("targetAction", new TableInfo.Column("targetAction", "TEXT", false, 0, null, 1));
                columnsToValidate.put("targetComponent", new TableInfo.Column("targetComponent", "TEXT", false, 0, null, 1));
                columnsToValidate.put("targetData", new TableInfo.Column("targetData", "TEXT", false, 0, null, 1));
                columnsToValidate.put("targetExtra", new TableInfo.Column("targetExtra", "TEXT", false, 0, null, 1));
                columnsToValidate.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
                columnsToValidate.put("reserved", new TableInfo.Column("reserved", "TEXT", false, 0, null, 1));
                columnsToValidate.put("sourceType", new TableInfo.Column("sourceType", "TEXT", false, 0, null, 1));
                columnsToValidate.put("unStructUuid", new TableInfo.Column("unStructUuid", "TEXT", false, 0, null, 1));
                columnsToValidate.put("guid", new TableInfo.Column("guid", "TEXT", false, 0, null, 1));
                columnsToValidate.put("cloudData", new TableInfo.Column("cloudData", "TEXT", false, 0, null, 1));
                columnsToValidate.put("dataVersion", new TableInfo.Column("dataVersion", "TEXT", false, 0, null, 1));
                // No foreign keys or indices are expected, so an existing table that has either
                // one will fail the equality check.
                final HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                final HashSet<TableInfo.Index> indices = new HashSet<>(0);
                final TableInfo infoDigest = new TableInfo("digests", columnsToValidate, foreignKeys, indices);
                // Reads the on-disk definition of `digests` so it can be compared with the
                // expected one.
                final TableInfo existingDigest = TableInfo.read(db, "digests");
                // On mismatch, the result carries both table descriptions so the failure message
                // shows the expected and found schemas side by side.
                if (!infoDigest.equals(existingDigest)) {
                    return new RoomOpenHelper.ValidationResult(false, "digests(com.huawei.ixbeto.digestmodule.model.ContentEntity).\n"
                            + " Expected:\n" + infoDigest + "\n Found:\n" + existingDigest);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "c16521ff8bb97a71ebb39be99628f0d0", "60083d28bd14cf26f1d26ec61e07c86c");

        // The open helper is set as the SQLite callback, so create, upgrade and open events go
        // through the delegate above.
        final SupportSQLiteOpenHelper.Configuration configuration =
                SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openHelper).build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Tracks only `digests`, with no shadow tables or views.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "digests");
    }

    @Override
    public void clearAllTables() {
        // Fails on the main thread unless the configuration allows main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase database = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a transaction, and endTransaction in finally closes it even
            // if execSQL throws.
            super.beginTransaction();
            database.execSQL("DELETE FROM `digests`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint writes WAL contents into the main file. VACUUM runs only when no
            // outer transaction is open, because SQLite refuses VACUUM inside a transaction.
            database.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!database.inTransaction()) {
                database.execSQL("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> typeConvertersMap = new HashMap<>();
        // Maps the DAO type to the type converters its implementation requires, so Room can check
        // that they were supplied.
        typeConvertersMap.put(DigestDao.class, DigestDaoImpl.getRequiredConverters());
        return typeConvertersMap;
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations are declared, so the list is empty.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty because no auto-migration specs are needed.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public DigestDao digestDao() {
        // Fast path without locking. The synchronized recheck makes concurrent first callers share
        // one DigestDaoImpl.
        if (digestDao != null) {
            return digestDao;
        } else {
            synchronized (this) {
                if (digestDao == null) {
                    digestDao = new DigestDaoImpl(this);
                }
                return digestDao;
            }
        }
    }
}
