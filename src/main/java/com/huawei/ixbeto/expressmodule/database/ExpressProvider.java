/*
 * Exposes express records, express companies and a history of deleted express records through a
 * content provider, using a static UriMatcher to map request URIs to tables in two SQLite
 * databases. onCreate only obtains the express open helper. Each insert, delete, update,
 * bulkInsert and query first calls initDatabases to open both databases lazily, and returns null
 * or 0 unless both are open. Deleting express rows first copies them into ExpressHistory through
 * saveDeleteRecord, then notifies one content URI per deleted id. Count paths are answered with a
 * one-row MatrixCursor built through buildCountQuery and queryCount.
 */
package com.huawei.ixbeto.expressmodule.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hag.abilitykit.proguard.CompanyDatabaseManager;
import com.huawei.hag.abilitykit.proguard.ContentValuesUtil;
import com.huawei.hag.abilitykit.proguard.ExpressDatabaseHelper;
import com.huawei.hag.abilitykit.proguard.ExpressStateReporter;
import com.huawei.hag.abilitykit.proguard.ExpressUris;
import app.log.Logger;
import com.huawei.ixbeto.hitouchcommon.common.data.HiActionSettings;

import java.util.ArrayList;
import java.util.List;

public class ExpressProvider extends ContentProvider {

    /**
     * Match codes returned by uriMatcher: the "_ID" codes are for a path ending in a numeric id,
     * and the "_COUNT" codes are for a row count.
     */
    private static final int EXPRESS = 1000;

    private static final int EXPRESS_ID = 1001;

    private static final int EXPRESS_COUNT = 1002;

    private static final int EXPRESSCOMPANY = 2000;

    private static final int EXPRESSCOMPANY_ID = 2001;

    private static final int EXPRESSCOMPANY_COUNT = 2002;

    private static final int EXPRESSHISTORY = 3000;

    private static final int EXPRESSHISTORY_ID = 3001;

    private static final int EXPRESS_SUBWITHIMEI = 4001;

    private static final String TAG = "ExpressProvider";

    /**
     * Built once in the static block and shared by all instances; it is public and non-final, so
     * reassigning it changes routing for every instance.
     */
    public static UriMatcher uriMatcher;

    static {
        // NO_MATCH makes an unregistered path match as -1, which every entry point treats as
        // unsupported. A "#" segment matches only digits, so "express/count" is routed to the
        // count code, not the id code.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.huawei.hiaction.provider.express", "express", EXPRESS);
        uriMatcher.addURI("com.huawei.hiaction.provider.express", "express/#", EXPRESS_ID);
        uriMatcher.addURI("com.huawei.hiaction.provider.express", "express/count", EXPRESS_COUNT);
        uriMatcher.addURI("com.huawei.hiaction.provider.express", "company", EXPRESSCOMPANY);
        uriMatcher.addURI("com.huawei.hiaction.provider.express", "company/#", EXPRESSCOMPANY_ID);
        uriMatcher.addURI("com.huawei.hiaction.provider.express", "company/count", EXPRESSCOMPANY_COUNT);
        uriMatcher.addURI("com.huawei.hiaction.provider.express", "expresshistory", EXPRESSHISTORY);
        uriMatcher.addURI("com.huawei.hiaction.provider.express", "expresshistory/#", EXPRESSHISTORY_ID);
        // Only update handles this path; insert, delete, bulkInsert and query return null or 0 for
        // it.
        uriMatcher.addURI("com.huawei.hiaction.provider.express", "express_subwithimei", EXPRESS_SUBWITHIMEI);
    }

    /**
     * Both databases are opened on first use by initDatabases and stay null if opening fails;
     * isDatabaseReady needs both, even for operations that touch only one.
     */
    public SQLiteDatabase expressDatabase;

    public SQLiteDatabase companyDatabase;

    /**
     * Set in onCreate; while it is null the express database is never opened, so every data
     * operation returns null or 0.
     */
    public SQLiteOpenHelper openHelper;

    public CompanyDatabaseManager databaseManager;

    /**
     * Captured in onCreate and used for notifications and state reports; notifyChanges calls it
     * directly, while insert and bulkInsert skip notifying when it is null.
     */
    public Context context;

    public ExpressProvider() {
        expressDatabase = null;
        companyDatabase = null;
    }

    @Override
    public boolean onCreate() {
        Logger.info(TAG, "onCreate");
        if (getContext() != null) {
            context = getContext();
        }
        // A RuntimeException from the helper is logged and leaves openHelper null, yet onCreate
        // still returns true, so later calls return null or 0 instead of the provider failing to
        // load.
        try {
            openHelper = ExpressDatabaseHelper.getInstance(context);
        } catch (RuntimeException e) {
            Logger.info(TAG, "onCreate error");
            openHelper = null;
        }
        return true;
    }

    /**
     * Opens whatever is still closed. The company database is retried on every call while it stays
     * null, and the express database is opened writable only when a helper exists. Called at the
     * start of each data operation and again from saveDeleteRecord.
     */
    public final void initDatabases() {
        if (companyDatabase == null) {
            try {
                databaseManager = CompanyDatabaseManager.getInstance(context);
                companyDatabase = databaseManager.getDatabase();
            } catch (RuntimeException e) {
                companyDatabase = null;
            }
        }
        SQLiteOpenHelper helper = this.openHelper;
        if (expressDatabase == null && helper != null) {
            expressDatabase = helper.getWritableDatabase();
        }
    }

    public final Boolean isDatabaseReady() {
        return companyDatabase != null && expressDatabase != null;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        long id;
        // The match is taken before the databases are opened, so a provider that is not ready
        // returns null for every URI.
        int match = uriMatcher.match(uri);
        initDatabases();
        if (!isDatabaseReady()) {
            return null;
        }
        // Express inserts also pass the row's "state" entry to ExpressStateReporter, with -1 as
        // the fallback argument; company inserts report nothing.
        if (match == EXPRESS) {
            id = expressDatabase.insert("Express", null, contentValues);
            int stateValue = ContentValuesUtil.getInt(contentValues, "state", -1);
            ExpressStateReporter.reportState(context, stateValue);
        } else if (match != EXPRESSCOMPANY) {
            return null;
        } else {
            id = companyDatabase.insert("ExpressCompany", null, contentValues);
        }
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value is
        // appended unchanged; for example, inserting row 7 through "express" returns and notifies
        // ".../express/7".
        Uri insertUri = ContentUris.withAppendedId(uri, id);
        if (context != null) {
            context.getContentResolver().notifyChange(insertUri, null);
            Logger.debug(TAG, "notifyChange insert id is " + id);
        }
        return insertUri;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int rows = 0;
        initDatabases();
        if (!isDatabaseReady()) {
            return rows;
        }
        List<Long> ids = new ArrayList<>(0);
        int matchedUrl = uriMatcher.match(uri);
        // The company URI deletes by selection. Express deletes go through helpers that archive
        // the rows and notify per id. Company-id and history deletes remove rows directly with no
        // change notification. Any other match returns 0.
        if (matchedUrl != EXPRESSCOMPANY) {
            switch (matchedUrl) {
                case EXPRESS:
                    rows = deleteExpressBySelection(selection, selectionArgs);
                    break;
                case EXPRESS_ID:
                    long id;
                    try {
                        // A path that matched "#" but overflows a long throws
                        // NumberFormatException; the delete is then skipped and 0 is returned.
                        id = ContentUris.parseId(uri);
                    } catch (NumberFormatException e) {
                        break;
                    }
                    rows = deleteExpressById(id);
                    break;
                default:
                    if (matchedUrl != EXPRESSCOMPANY_ID) {
                        if (matchedUrl == EXPRESSHISTORY) {
                            // History rows are removed as selected, without being archived or
                            // notified.
                            rows = expressDatabase.delete("ExpressHistory", selection, selectionArgs);
                            break;
                        }
                    } else {
                        try {
                            rows = companyDatabase.delete("ExpressCompany", "_id = ?",
                                    new String[]{String.valueOf(ContentUris.parseId(uri))});
                            break;
                        } catch (NumberFormatException e2) {
                            break;
                        }
                    }
                    break;
            }
        } else {
            rows = companyDatabase.delete("ExpressCompany", selection, selectionArgs);
        }
        return rows;
    }

    /**
     * Reads the matching rows with all columns before deleting them, because saveDeleteRecord
     * needs their contents and they are gone once the delete runs. The ids returned by the archive
     * step are notified afterwards, whatever delete returned.
     */
    public final int deleteExpressBySelection(String selection, String[] selectionArgs) {
        int rows;
        List<Long> ids = new ArrayList<>(0);
        SQLiteDatabase database = expressDatabase;
        Cursor cursor =
                database.query("Express", null, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            ids = saveDeleteRecord(cursor);
            cursor.close();
        }
        rows = database.delete("Express", selection, selectionArgs);
        notifyChanges(ids);
        return rows;
    }

    /**
     * Same sequence as deleteExpressBySelection, restricted to one _id bound as a string argument.
     * An unknown id gives an empty cursor, so nothing is archived and 0 is returned, though
     * saveDeleteRecord still trims history and reports.
     */
    public final int deleteExpressById(long id) {
        int rows;
        List<Long> ids = new ArrayList<>(0);
        SQLiteDatabase database = expressDatabase;
        Cursor cursor = database.query("Express", null, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        if (cursor != null) {
            ids = saveDeleteRecord(cursor);
            cursor.close();
        }
        rows = database.delete("Express", "_id = ?", new String[]{String.valueOf(id)});
        notifyChanges(ids);
        return rows;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        initDatabases();
        if (!isDatabaseReady()) {
            return 0;
        }
        // Express updates notify per id and report state. Company updates send no notification.
        // The subwithimei path takes its ids from selectionArgs and ignores selection. Other URIs
        // return 0.
        int match = uriMatcher.match(uri);
        if (match == EXPRESS) {
            return updateExpress(contentValues, selection, selectionArgs);
        }
        if (match != EXPRESSCOMPANY) {
            if (match != EXPRESS_SUBWITHIMEI) {
                return 0;
            }
            return updateSubWithImei(contentValues, selectionArgs);
        }
        return companyDatabase.update("ExpressCompany", contentValues, selection, selectionArgs);
    }

    /**
     * Returns 0 without touching the database when no ids are given. The check also keeps
     * buildIdInClause off an empty array, where no comma exists and deleteCharAt(-1) would throw.
     * A non-numeric id makes the whole update return 0 with no row changed. This path sends no
     * change notifications.
     */
    public final int updateSubWithImei(ContentValues contentValues, String[] idArgs) {
        if (idArgs == null || idArgs.length == 0) {
            return 0;
        }
        try {
            StringBuilder idInClause = buildIdInClause(idArgs);
            SQLiteDatabase database = expressDatabase;
            Logger.info(TAG, "EXPRESS_SUBWITHIMEI selectionbuilder :" + idInClause.toString());
            // The ids are written into the clause as parsed numbers, so no bind arguments are
            // passed.
            return database.update("Express", contentValues, idInClause.toString(), null);
        } catch (NumberFormatException e) {
            Logger.error(TAG, "EXPRESS_SUBWITHIMEI NumberFormatException :" + e.toString());
            return 0;
        }
    }

    /**
     * Builds an "_id in ( ... )" clause; each id is parsed as a long.
     */
    @NonNull
    public final StringBuilder buildIdInClause(@NonNull String[] idArgs) {
        StringBuilder sb = new StringBuilder();
        sb.append("_id");
        sb.append(" in ( ");
        for (String idArg : idArgs) {
            // Parsing normalises each id; for example, "007" is written as 7.
            sb.append(Long.valueOf(idArg).longValue());
            sb.append(", ");
        }
        // Removes the comma after the last id; for example, {"3", "12"} builds "_id in ( 3, 12, ",
        // which becomes "_id in ( 3, 12  )" after this line and the next.
        sb.deleteCharAt(sb.lastIndexOf(","));
        sb.append(" )");
        return sb;
    }

    public final int updateExpress(ContentValues contentValues, String selection, String[] selectionArgs) {
        SQLiteDatabase database = expressDatabase;
        // The ids are read before the update, which may change the columns that select them.
        List<Long> ids = new ArrayList<>(0);
        // Only _id is projected, which is all that readIds needs.
        Cursor cursor = database.query("Express", new String[]{"_id"},
                selection, selectionArgs, null, null, null);
        if (cursor != null) {
            ids = readIds(cursor);
            cursor.close();
        }
        int rows = database.update("Express", contentValues, selection, selectionArgs);
        // Notifications go out only when a row changed, one for each id read before the update.
        if (rows > 0) {
            notifyChanges(ids);
        }
        // The state is reported after every express update, even one that matched no rows or
        // carried no "state" entry, with -1 as the fallback argument.
        int stateValue = ContentValuesUtil.getInt(contentValues, "state", -1);
        ExpressStateReporter.reportState(context, stateValue);
        return rows;
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] valuesArray) {
        int count = 0;
        initDatabases();
        if (!isDatabaseReady()) {
            return 0;
        }
        int matchedUrl = uriMatcher.match(uri);
        if (matchedUrl != EXPRESS) {
            if (matchedUrl != EXPRESSCOMPANY) {
                return 0;
            }
            SQLiteDatabase companyDb = companyDatabase;
            // Company rows commit together even when some inserts fail. Count holds only the
            // inserts that returned a positive row id; for example, 5 values with one failure
            // return 4.
            companyDb.beginTransaction();
            try {
                for (ContentValues contentValues : valuesArray) {
                    if (companyDb.insert("ExpressCompany", null, contentValues) > 0) {
                        count++;
                    }
                    // Between rows the database may briefly be handed to other threads that are
                    // waiting on it.
                    companyDb.yieldIfContendedSafely();
                }
                companyDb.setTransactionSuccessful();
            } finally {
                companyDb.endTransaction();
            }
        } else {
            SQLiteDatabase expressDb = expressDatabase;
            expressDb.beginTransaction();
            try {
                for (ContentValues contentValues : valuesArray) {
                    if (expressDb.insert("Express", null, contentValues) > 0) {
                        count++;
                    }
                    expressDb.yieldIfContendedSafely();
                }
                // Express rows are committed only when every row was inserted.
                if (count == valuesArray.length) {
                    expressDb.setTransactionSuccessful();
                } else {
                    // Resetting count makes a partial express batch return 0; for example, 5
                    // values with one failure return 0 instead of 4, and the notification below is
                    // skipped.
                    count = 0;
                }
            } finally {
                expressDb.endTransaction();
            }
        }
        // One notification on the request URI covers the whole batch; nothing is sent when no row
        // was counted.
        if (count > 0 && context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Cursor cursor = null;
        // As in insert, the match is taken before initDatabases, and a provider that is not ready
        // returns null for every URI.
        int matchedUrl = uriMatcher.match(uri);
        initDatabases();
        if (!isDatabaseReady()) {
            return null;
        }
        if (matchedUrl != EXPRESS) {
            if (matchedUrl != EXPRESS_ID) {
                switch (matchedUrl) {
                    case EXPRESS_COUNT:
                        // Count paths return a single-row cursor with a "count" column, and ignore
                        // projection and sortOrder.
                        return queryCount(expressDatabase, buildCountQuery("Express", selection), selectionArgs);
                    case EXPRESSCOMPANY:
                        return companyDatabase.query("ExpressCompany", projection, selection, selectionArgs,
                                null, null, null);
                    case EXPRESSCOMPANY_COUNT:
                        return queryCount(companyDatabase, buildCountQuery("ExpressCompany", selection),
                                selectionArgs);
                    case EXPRESSCOMPANY_ID:
                        try {
                            return companyDatabase.query("ExpressCompany", projection, "_id = ?",
                                    new String[]{String.valueOf(ContentUris.parseId(uri))}, null, null, null);
                        } catch (NumberFormatException e) {
                            // An id that cannot be parsed returns no cursor.
                            return null;
                        }
                    case EXPRESSHISTORY:
                        return expressDatabase.query("ExpressHistory", projection, selection, selectionArgs,
                                null, null, null);
                    default:
                        return null;
                }
            } else {
                try {
                    cursor = expressDatabase.query("Express", projection, "_id = ?",
                            new String[]{String.valueOf(ContentUris.parseId(uri))}, null, null, null);
                    return cursor;
                } catch (NumberFormatException e2) {
                    // A non-numeric or overflowing id leaves cursor null, and null is returned.
                    return cursor;
                }
            }
        } else {
            // When no order is given, express rows come newest first by updateTime; every other
            // branch ignores sortOrder and passes no order.
            String order = sortOrder;
            if (TextUtils.isEmpty(sortOrder)) {
                order = "updateTime DESC";
            }
            return expressDatabase.query("Express", projection, selection, selectionArgs, null, null, order);
        }
    }

    /**
     * Compiles the count SQL and binds the args as strings, in order, to its "?" placeholders, so
     * their number must equal the placeholders in the caller's selection. Reads the single long
     * result and closes the statement even if binding or reading throws. The result is wrapped in
     * a one-row MatrixCursor with column "count".
     */
    public final Cursor queryCount(SQLiteDatabase database, String sql, String[] bindArgs) {
        SQLiteStatement statement = database.compileStatement(sql);
        long count;
        try {
            statement.bindAllArgsAsStrings(bindArgs);
            count = statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"count"}, 1);
        matrixCursor.addRow(new Object[]{Long.valueOf(count)});
        return matrixCursor;
    }

    /**
     * An empty or null selection becomes "where 1", which counts every row. For example,
     * ("Express", "state = ?") gives "select count(*) as count from Express where state = ?". The
     * selection is appended as raw SQL.
     */
    public final String buildCountQuery(String table, String selection) {
        StringBuilder sb = new StringBuilder();
        sb.append("select count(*) as count from ");
        sb.append(table);
        sb.append(" where ");
        if (TextUtils.isEmpty(selection)) {
            sb.append("1");
        } else {
            sb.append(selection);
        }
        return sb.toString();
    }

    /**
     * Collects _id from each remaining row. The cursor must contain an "_id" column, and it is
     * consumed but not closed here.
     */
    public final List<Long> readIds(Cursor cursor) {
        List<Long> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            ids.add(Long.valueOf(cursor.getLong(cursor.getColumnIndex("_id"))));
        }
        return ids;
    }

    /**
     * Copies the rows about to be deleted into ExpressHistory, trims the history to 500 rows
     * and returns the ids of the copied rows.
     */
    public final List<Long> saveDeleteRecord(Cursor cursor) {
        List<Long> ids = new ArrayList<>();
        // One timestamp, taken before the loop, is stored as createTime on every history row
        // written by this call.
        long createTime = System.currentTimeMillis();
        // The trim deletes only when the history holds more than the first bound value. It then
        // removes every row past the second bound value in descending createTime order, keeping
        // the newest; for example, with 503 rows and both bounds at 500, the three oldest are
        // removed.
        String deleteString = String.format(
                "delete from %1$s where (select count(*) from %1$s) > ? and %2$s in (select %2$s " +
                "from %1$s order by %3$s desc limit (select count(*) from %1$s) offset ?)",
                "ExpressHistory", "_id", "createTime");
        boolean isSuccess = false;
        initDatabases();
        while (cursor.moveToNext()) {
            ids.add(Long.valueOf(cursor.getLong(cursor.getColumnIndex("_id"))));
            String expressNumber = cursor.getString(cursor.getColumnIndex("expressNumber"));
            String expressCompany = cursor.getString(cursor.getColumnIndex("expressCompany"));
            String expressState = cursor.getString(cursor.getColumnIndex("state"));
            String expressSource = cursor.getString(cursor.getColumnIndex("source"));
            // Despite the variable name, this reads the Express createTime column, which the
            // history row stores as originTime.
            String updateTime = cursor.getString(cursor.getColumnIndex("createTime"));
            ContentValues contentValues = new ContentValues();
            contentValues.put("expressNumber", expressNumber);
            contentValues.put("expressCompany", expressCompany);
            contentValues.put("state", expressState);
            contentValues.put("source", expressSource);
            contentValues.put("originTime", updateTime);
            contentValues.put("createTime", Long.valueOf(createTime));
            expressDatabase.insert("ExpressHistory", null, contentValues);
            // isSuccess becomes true when the state text of any copied row is "100"; because state
            // is read as a string, a stored integer 100 also matches.
            if (String.valueOf(100).equals(expressState)) {
                isSuccess = true;
            }
        }
        // Runs after the copies and even when the cursor was empty, so every archiving delete also
        // trims the existing history.
        expressDatabase.execSQL(deleteString, new Object[]{
                500, 500
        });
        // Reported once per call, including calls that copied nothing, which report false.
        ExpressStateReporter.reportDeleted(getContext(), isSuccess);
        StringBuilder sb = new StringBuilder();
        sb.append("saveDeleteRecord, lines is ");
        sb.append(ids.size());
        sb.append(", ids is ");
        sb.append(ids);
        Logger.debug(TAG, sb.toString());
        return ids;
    }

    /**
     * Sends one notification per id on ExpressUris.EXPRESS_CONTENT_URI with the id appended,
     * whatever URI the request used; an empty list sends nothing.
     */
    public final void notifyChanges(List<Long> list) {
        ContentResolver contentResolver = context.getContentResolver();
        for (Long l : list) {
            long longValue = l.longValue();
            contentResolver.notifyChange(ContentUris.withAppendedId(ExpressUris.EXPRESS_CONTENT_URI, longValue), null);
            Logger.debug(TAG, "notifyChange id is " + longValue);
        }
    }

    @Override
    @Nullable
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Only "getExpressSwitch" is handled here; it answers with the int from
        // HiActionSettings.getTypeEnable(context, 1) under "expressSwitch". Other methods fall
        // through to ContentProvider.call.
        if ("getExpressSwitch".equals(method)) {
            Logger.debug(TAG, "call getExpressSwitch...arg: " + arg);
            int result = HiActionSettings.getTypeEnable(context, 1);
            Bundle bundle = new Bundle();
            bundle.putInt("expressSwitch", result);
            return bundle;
        }
        return super.call(method, arg, extras);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
