/*
 * Stores local data in a SQLite database and exposes its three tables through a ContentProvider.
 * Each URI under the IdsProviderConfig authority matches one table path. onCreate initializes
 * IdsContextManager, the DatabaseHelper and the UriMatcher, and every query, insert, update and
 * delete then depends on both. Each operation maps the URI to a table name, opens the database
 * through the helper and runs the matching SQLiteDatabase call. Changes that affect rows notify
 * observers of that URI. DatabaseHelper builds the schema and a time-to-live trigger that removes
 * old frequency-control rows after each insert into that table.
 */
package com.huawei.ids.pdk.db.local;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.huawei.hag.abilitykit.proguard.IdsContextManager;
import com.huawei.hag.abilitykit.proguard.IdsLog;
import com.huawei.hag.abilitykit.proguard.IdsProviderConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IdsProvider extends ContentProvider {
    private static final int FREQUENCY_CODE = 1;

    private static final int RES_PACKAGE_CODE = 2;

    private static final int SINGLE_RESOURCE_CODE = 3;

    public UriMatcher uriMatcher;

    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DB_VERSION = 3;

        /**
         * One day in seconds (86400). The trigger SQL multiplies second values by 1000, so
         * lastTime is compared in milliseconds.
         */
        private static final long TTL_DAY = 24 * 3600;

        private static final String TTL_TRIGGER = "timeTtlTrigger_";

        private static final String CREATE_FREQUENCY_TABLE = "CREATE TABLE IF NOT EXISTS "
            + "t_ids_frequency_control_data (dataTag TEXT NOT NULL, dataKeys TEXT,hashedValue TEXT,"
            + "lastTime INTEGER,queryFrequency INTEGER,maxFrequency INTEGER,"
            + "PRIMARY KEY (dataTag,dataKeys))";

        private static final String CREATE_RES_PACKAGE_TABLE = "CREATE TABLE IF NOT EXISTS"
            + " t_ids_resPackage_data (resId TEXT(64) NOT NULL,domain TEXT(64) NOT NULL,"
            + "district TEXT(64) ,deviceType TEXT(64) ,productName TEXT(64) ,"
            + "romVersion TEXT(64) ,osVersion TEXT(64) ,version TEXT(64) NOT NULL,"
            + "supportSubRes TEXT(64) ,subResName TEXT(64),subResVersion TEXT(32),"
            + "cloudJsonInfo TEXT,lastQueryTime INTEGER,resPackagePath TEXT(128),PRIMARY KEY"
            + " (resId))";

        private static final String CREATE_SINGLE_RESOURCE_TABLE = "CREATE TABLE IF NOT EXISTS"
            + " t_ids_single_res_data (origin_id TEXT(64) NOT NULL, res_id TEXT(64) NOT NULL,"
            + "res_value TEXT,res_path TEXT(128),encrypt_mode INTEGER(8),data_version TEXT(64) NOT"
            + " NULL,PRIMARY KEY (origin_id ,res_id))";

        /**
         * Keyed by trigger name, so adding the same trigger twice replaces the entry instead of
         * creating a duplicate. Entries stay in the map after they run.
         */
        public final Map<String, String> triggerSqls = new ArrayMap<>();

        public DatabaseHelper(final Context context) {
            super(context, "ids_database.db", null, DB_VERSION);
        }

        public final void executeTriggers(SQLiteDatabase db) {
            for (Map.Entry<String, String> triggerSql : triggerSqls.entrySet()) {
                final String testSql = triggerSql.getKey();
                final String createSql = triggerSql.getValue();
                IdsLog.debug("IdsProvider", "addSqlTrigger:" + testSql);
                // CREATE TRIGGER IF NOT EXISTS makes it harmless to run a trigger that the
                // database already has.
                db.execSQL(createSql);
            }
        }

        // 插入后删除 lastUsedTime 早于 ttlValue 秒之前的记录
        public final void addTimeTtlTrigger(final String tableName, final String lastUsedTime,
            final long ttlValue) {
            final String triggerName = TTL_TRIGGER + tableName;
            // The cutoff is (current epoch seconds − ttlValue) × 1000. With the 30-day value
            // 2,592,000 and a current time of 1,000,000,000 s, rows with lastUsedTime below
            // 997,408,000,000 are deleted after the next insert. The WHEN clause runs the DELETE
            // only when such rows exist.
            final String insertTtlSql = "CREATE TRIGGER IF NOT EXISTS " + triggerName
                + " AFTER INSERT ON " + tableName + " WHEN (SELECT count(*) FROM (SELECT "
                + lastUsedTime + " FROM " + tableName + " WHERE " + lastUsedTime
                + "<(strftime('%s','now')-" + ttlValue + ")*1000))>0 BEGIN"
                + " DELETE FROM " + tableName + " WHERE " + lastUsedTime
                + "<(strftime('%s','now')-" + ttlValue + ")*1000; END;";
            triggerSqls.put(triggerName, insertTtlSql);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createSchema(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            IdsLog.info("IdsProvider",
                "Upgrading database from version " + oldVersion + " to " + newVersion);
            // Only the frequency table is dropped. onCreate then recreates it along with its
            // trigger. The other two tables use IF NOT EXISTS, so they keep their rows.
            if (oldVersion < 3) {
                dropFrequencyTable(db);
                onCreate(db);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        public final void addFrequencyTrigger() {
            // Thirty days: 86400 × 30 = 2,592,000 seconds.
            addTimeTtlTrigger("t_ids_frequency_control_data", "lastTime", TTL_DAY * 30);
        }

        /**
         * The tables must exist before the triggers run, because a trigger cannot be created on a
         * table that does not exist.
         */
        public final void createSchema(SQLiteDatabase db) {
            createTables(db);
            addFrequencyTrigger();
            executeTriggers(db);
        }

        public final void createTables(SQLiteDatabase db) {
            db.execSQL(CREATE_SINGLE_RESOURCE_TABLE);
            db.execSQL(CREATE_RES_PACKAGE_TABLE);
            db.execSQL(CREATE_FREQUENCY_TABLE);
        }

        public final void dropFrequencyTable(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS t_ids_frequency_control_data");
        }
    }

    public final void initUriMatcher() {
        IdsLog.debug("IdsProvider", "init uri match");
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(IdsProviderConfig.getAuthority(), "t_ids_frequency_control_data", FREQUENCY_CODE);
        uriMatcher.addURI(IdsProviderConfig.getAuthority(), "t_ids_resPackage_data", RES_PACKAGE_CODE);
        uriMatcher.addURI(IdsProviderConfig.getAuthority(), "t_ids_single_res_data", SINGLE_RESOURCE_CODE);
    }

    public SQLiteOpenHelper dbHelper;

    public void notifyChange2(Uri uri) {
        IdsLog.info("IdsProvider", "notify uri!");
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /**
     * An empty string is the "no table" signal. The CRUD methods check for it, so a null or
     * unknown URI never reaches SQLite.
     */
    public final String getTableName(final Uri uri) {
        if (uri == null) {
            return "";
        }
        switch (uriMatcher.match(uri)) {
            case FREQUENCY_CODE:
                return "t_ids_frequency_control_data";
            case RES_PACKAGE_CODE:
                return "t_ids_resPackage_data";
            case SINGLE_RESOURCE_CODE:
                return "t_ids_single_res_data";
            default:
                IdsLog.error("IdsProvider", "Unknown URI " + uri);
                return "";
        }
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        final String tableName = getTableName(uri);
        if (TextUtils.isEmpty(tableName)) {
            IdsLog.info("IdsProvider", "delete uri not matcher");
            // -1 marks a URI that did not match or a failed database call, which callers can tell
            // apart from 0 rows deleted.
            return -1;
        }
        IdsLog.info("IdsProvider", "delete tableName " + tableName);
        try {
            final SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database == null) {
                IdsLog.warn("IdsProvider", "getWritableDatabase is null");
                return -1;
            }
            int count = database.delete(tableName, selection, selectionArgs);
            // Observers are notified only when rows actually changed.
            if (count > 0) {
                notifyChange2(uri);
            }
            return count;
        } catch (SQLException exception) {
            IdsLog.error("IdsProvider", "delete SqlException");
        }
        return -1;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        final String tableName = getTableName(uri);
        if (TextUtils.isEmpty(tableName)) {
            IdsLog.info("IdsProvider", "insert uri not matcher");
            return null;
        }
        IdsLog.info("IdsProvider", "insert tableName " + tableName);
        try {
            final SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database == null) {
                IdsLog.warn("IdsProvider", "getWritableDatabase is null");
                return null;
            }
            long id = database.insert(tableName, null, values);
            // SQLiteDatabase.insert returns -1 on failure. A valid id is appended to the URI, for
            // example a URI ending in …/t_ids_single_res_data/5.
            if (id > -1) {
                notifyChange2(uri);
                return ContentUris.withAppendedId(uri, id);
            }
            return null;
        } catch (SQLException exception) {
            IdsLog.error("IdsProvider", "insert SqlException");
            return null;
        }
    }

    @Override
    public boolean onCreate() {
        IdsLog.info("IdsProvider", "onCreate");
        // IdsContextManager is initialized here, before the helper is created, so other code that
        // reads IdsContextManager.getContext finds the provider's context.
        IdsContextManager.init(getContext());
        dbHelper = new DatabaseHelper(getContext());
        initUriMatcher();
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection,final String selection,
        final String[] selectionArgs,final String sortOrder) {
        final String tableName = getTableName(uri);
        if (TextUtils.isEmpty(tableName)) {
            IdsLog.info("IdsProvider", "query uri not matcher");
            return null;
        }
        IdsLog.info("IdsProvider", "query tableName " + tableName);
        String limit = null;
        boolean hasLimit = false;
        // sortOrder serves two purposes. For example, {"limit":"10"} queries with LIMIT 10 and no
        // ordering, while "lastTime DESC" fails to parse as JSON and is used as ORDER BY. JSON
        // without a "limit" key still takes the limit branch, with a null limit and no ordering.
        if (!TextUtils.isEmpty(sortOrder)) {
            // 如果extension可以转换成jsonObject，则从中读取limit参数，否则extension作为orderBy参数
            try {
                JSONObject object = new JSONObject(sortOrder);
                if (object.has("limit")) {
                    limit = object.getString("limit");
                }
                hasLimit = true;
            } catch (JSONException e) {
                IdsLog.error("IdsProvider", "JSONException, extension not JSONObject");
            }
        }
        Cursor cursor = null;
        try {
            final SQLiteDatabase database = dbHelper.getReadableDatabase();
            if (database == null) {
                IdsLog.warn("IdsProvider", "getReadableDatabase is null");
                return null;
            }
            if (hasLimit) {
                cursor = database.query(tableName, projection, selection, selectionArgs, null,
                    null, null, limit);
            } else {
                cursor = database.query(tableName, projection, selection, selectionArgs, null,
                    null, sortOrder);
            }
        } catch (SQLException exception) {
            IdsLog.error("IdsProvider", "query SqlException");
        }
        // Null is returned when the URI does not match, the database is unavailable or SQLite
        // fails. The caller owns and must close a returned cursor.
        return cursor;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
        final String[] selectionArgs) {
        final String tableName = getTableName(uri);
        // Returns -1 for an unmatched URI or a SQL failure and the updated row count otherwise,
        // the same convention as delete.
        if (TextUtils.isEmpty(tableName)) {
            IdsLog.info("IdsProvider", "update uri not matcher");
            return -1;
        }
        IdsLog.info("IdsProvider", "update tableName " + tableName);
        try {
            final SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database == null) {
                IdsLog.warn("IdsProvider", "getWritableDatabase is null");
                return -1;
            }
            int count = database.update(tableName, values, selection, selectionArgs);
            if (count > 0) {
                notifyChange2(uri);
            }
            return count;
        } catch (SQLException exception) {
            IdsLog.error("IdsProvider", "update SqlException");
        }
        return -1;
    }
}
