package com.huawei.ixbeto.digestmodule.db;

import androidx.annotation.NonNull;
import androidx.room.RoomOpenHelper;

import com.huawei.hag.abilitykit.proguard.DigestDao;
import com.huawei.hag.abilitykit.proguard.DigestDaoImpl;
import com.huawei.hag.abilitykit.proguard.ah;
import com.huawei.hag.abilitykit.proguard.dh;
import com.huawei.hag.abilitykit.proguard.gh;
import com.huawei.hag.abilitykit.proguard.ig;
import com.huawei.hag.abilitykit.proguard.lg;
import com.huawei.hag.abilitykit.proguard.qh;
import com.huawei.hag.abilitykit.proguard.rh;
import com.huawei.hag.abilitykit.proguard.zg;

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
     * Volatile so that the unlocked first read in digestDao() sees a fully built instance
     * published by another thread.
     */
    public volatile DigestDao digestDao;

    @Override
    public rh createOpenHelper(ig config) {
        // 5 is the schema version. The first hash must equal the one inserted into
        // room_master_table below; otherwise opening the database is treated as a schema change.
        final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(qh db) {
                // Column names, types and NOT NULL flags must match onValidateSchema exactly, or
                // validation fails on open. uniqueId is the NOT NULL primary key, so two rows can
                // never share a uniqueId.
                db.L("CREATE TABLE IF NOT EXISTS `digests` (`type` INTEGER NOT NULL, `originUrl` TEXT, `title` "
                        + "TEXT, `description` TEXT, `imageUri` TEXT, `source` TEXT, `comeFrom` TEXT, "
                        + "`hasMhtHasTitle` INTEGER NOT NULL, `params` TEXT, `mhtPath` TEXT, `extra` TEXT, "
                        + "`id` INTEGER NOT NULL, `uniqueId` TEXT NOT NULL, `htmlDigest` TEXT, `htmlPath` TEXT, "
                        + "`hasDownload` INTEGER NOT NULL, `hasImageLoaded` INTEGER NOT NULL, `hasLoaded` TEXT, "
                        + "`hasUpload` INTEGER NOT NULL, `localUrl` TEXT, `serverId` TEXT, `serverSource` TEXT, "
                        + "`serverSourceTime` TEXT, `thumbnailPath` TEXT, `createdTime` TEXT, `deeplinkInfo` "
                        + "TEXT, `targetAction` TEXT, `targetComponent` TEXT, `targetData` TEXT, `targetExtra` "
                        + "TEXT, `category` TEXT, `reserved` TEXT, `sourceType` TEXT, `unStructUuid` TEXT, `guid` "
                        + "TEXT, `cloudData` TEXT, `dataVersion` TEXT, PRIMARY KEY(`uniqueId`))");
                db.L("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                        + "identity_hash TEXT)");
                // INSERT OR REPLACE keeps exactly one row at this fixed id, so re-running creation
                // overwrites the stored hash instead of adding another row.
                db.L("INSERT OR REPLACE INTO room_master_table (id,identity_hash) "
                        + "VALUES(42, 'c16521ff8bb97a71ebb39be99628f0d0')");
            }

            @Override
            public void dropAllTables(qh db) {
                // Only digests is dropped, and room_master_table is kept. Callbacks run after the
                // drop.
                db.L("DROP TABLE IF EXISTS `digests`");
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).b(db);
                    }
                }
            }

            @Override
            public void onCreate(qh db) {
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).a(db);
                    }
                }
            }

            @Override
            public void onOpen(qh db) {
                // The database is stored before the invalidation tracker and callbacks run, so
                // they can rely on it being set.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).c(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(qh db) {
                dh.a(db);
            }

            @Override
            public void onPostMigrate(qh db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(qh db) {
                // Initial capacity 37 equals the number of columns in the digests table.
                final HashMap<String, gh.a_2> columnsToValidate = new HashMap<>(37);
                // The boolean is true exactly for the columns declared NOT NULL in
                // createAllTables.
                columnsToValidate.put("type", new gh.a_2("type", "INTEGER", true, 0, null, 1));
                columnsToValidate.put("originUrl", new gh.a_2("originUrl", "TEXT", false, 0, null, 1));
                columnsToValidate.put("title", new gh.a_2("title", "TEXT", false, 0, null, 1));
                columnsToValidate.put("description", new gh.a_2("description", "TEXT", false, 0, null, 1));
                columnsToValidate.put("imageUri", new gh.a_2("imageUri", "TEXT", false, 0, null, 1));
                columnsToValidate.put("source", new gh.a_2("source", "TEXT", false, 0, null, 1));
                columnsToValidate.put("comeFrom", new gh.a_2("comeFrom", "TEXT", false, 0, null, 1));
                columnsToValidate.put("hasMhtHasTitle", new gh.a_2("hasMhtHasTitle", "INTEGER", true, 0, null, 1));
                columnsToValidate.put("params", new gh.a_2("params", "TEXT", false, 0, null, 1));
                columnsToValidate.put("mhtPath", new gh.a_2("mhtPath", "TEXT", false, 0, null, 1));
                columnsToValidate.put("extra", new gh.a_2("extra", "TEXT", false, 0, null, 1));
                columnsToValidate.put("id", new gh.a_2("id", "INTEGER", true, 0, null, 1));
                // uniqueId is the only entry with 1 in the fourth argument, matching its PRIMARY
                // KEY position. Every other column has 0.
                columnsToValidate.put("uniqueId", new gh.a_2("uniqueId", "TEXT", true, 1, null, 1));
                columnsToValidate.put("htmlDigest", new gh.a_2("htmlDigest", "TEXT", false, 0, null, 1));
                columnsToValidate.put("htmlPath", new gh.a_2("htmlPath", "TEXT", false, 0, null, 1));
                columnsToValidate.put("hasDownload", new gh.a_2("hasDownload", "INTEGER", true, 0, null, 1));
                columnsToValidate.put("hasImageLoaded", new gh.a_2("hasImageLoaded", "INTEGER", true, 0, null, 1));
                columnsToValidate.put("hasLoaded", new gh.a_2("hasLoaded", "TEXT", false, 0, null, 1));
                columnsToValidate.put("hasUpload", new gh.a_2("hasUpload", "INTEGER", true, 0, null, 1));
                columnsToValidate.put("localUrl", new gh.a_2("localUrl", "TEXT", false, 0, null, 1));
                columnsToValidate.put("serverId", new gh.a_2("serverId", "TEXT", false, 0, null, 1));
                columnsToValidate.put("serverSource", new gh.a_2("serverSource", "TEXT", false, 0, null, 1));
                columnsToValidate.put("serverSourceTime", new gh.a_2("serverSourceTime", "TEXT", false, 0, null, 1));
                columnsToValidate.put("thumbnailPath", new gh.a_2("thumbnailPath", "TEXT", false, 0, null, 1));
                columnsToValidate.put("createdTime", new gh.a_2("createdTime", "TEXT", false, 0, null, 1));
                columnsToValidate.put("deeplinkInfo", new gh.a_2("deeplinkInfo", "TEXT", false, 0, null, 1));
                columnsToValidate.put("targetAction", new gh.a_2("targetAction", "TEXT", false, 0, null, 1));
                columnsToValidate.put("targetComponent", new gh.a_2("targetComponent", "TEXT", false, 0, null, 1));
                columnsToValidate.put("targetData", new gh.a_2("targetData", "TEXT", false, 0, null, 1));
                columnsToValidate.put("targetExtra", new gh.a_2("targetExtra", "TEXT", false, 0, null, 1));
                columnsToValidate.put("category", new gh.a_2("category", "TEXT", false, 0, null, 1));
                columnsToValidate.put("reserved", new gh.a_2("reserved", "TEXT", false, 0, null, 1));
                columnsToValidate.put("sourceType", new gh.a_2("sourceType", "TEXT", false, 0, null, 1));
                columnsToValidate.put("unStructUuid", new gh.a_2("unStructUuid", "TEXT", false, 0, null, 1));
                columnsToValidate.put("guid", new gh.a_2("guid", "TEXT", false, 0, null, 1));
                columnsToValidate.put("cloudData", new gh.a_2("cloudData", "TEXT", false, 0, null, 1));
                columnsToValidate.put("dataVersion", new gh.a_2("dataVersion", "TEXT", false, 0, null, 1));
                // An empty foreign key set and an empty index set are expected, so adding either
                // to the table without updating these fails validation.
                final HashSet<gh.b> foreignKeys = new HashSet<>(0);
                final HashSet<gh.d> indices = new HashSet<>(0);
                final gh infoDigest = new gh("digests", columnsToValidate, foreignKeys, indices);
                final gh existingDigest = gh.a(db, "digests");
                // Any difference between the expected and the existing table fails validation. The
                // message lists both, naming ContentEntity as the source.
                if (!infoDigest.equals(existingDigest)) {
                    return new RoomOpenHelper.ValidationResult(false, "digests(com.huawei.ixbeto.digestmodule.model.ContentEntity).\n"
                            + " Expected:\n" + infoDigest + "\n Found:\n" + existingDigest);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "c16521ff8bb97a71ebb39be99628f0d0", "60083d28bd14cf26f1d26ec61e07c86c");

        final rh.b.a_2 configuration = rh.b.a(config.b);
        configuration.c(config.c);
        configuration.b(openHelper);
        return config.a.a(configuration.a());
    }

    @Override
    public lg createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Only the digests table is tracked, with no shadow tables or views.
        return new lg(this, shadowTablesMap, viewTables, "digests");
    }

    @Override
    public void clearAllTables() {
        // Must not run on the main thread.
        super.assertNotMainThread();
        final qh database = super.getOpenHelper().W();
        try {
            // The delete runs in a transaction so that it either fully applies or leaves all rows
            // in place.
            super.beginTransaction();
            database.L("DELETE FROM `digests`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run after endTransaction, because SQLite rejects VACUUM
            // inside an open transaction. The checkpoint cursor is closed at once, since only the
            // side effect is needed.
            database.X("PRAGMA wal_checkpoint(FULL)").close();
            if (!database.a0()) {
                database.L("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> typeConvertersMap = new HashMap<>();
        typeConvertersMap.put(DigestDao.class, DigestDaoImpl.getRequiredConverters());
        return typeConvertersMap;
    }

    @Override
    public List<ah> getAutoMigrations(@NonNull Map<Class<? extends zg>, zg> autoMigrationSpecs) {
        // No automatic migrations are defined, which matches the empty spec set below.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends zg>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends zg>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public DigestDao digestDao() {
        // Double-checked locking: the fast path avoids synchronizing, and the second check inside
        // the lock ensures only one DigestDaoImpl is ever created.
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
