/*
 * Exposes parcel records, express companies and a deletion history through a content provider,
 * routing each URI by the matcher codes set in the static block. Records and history live in the
 * database opened from the ExpressDbHelperFactory helper, and companies live in the one held by
 * the ExpressDatabase singleton. Every query, insert, bulkInsert, delete and update first opens
 * both lazily through ensureDatabases. Deleting parcel records copies each row into ExpressHistory
 * before removal and trims that table, then observers get one change notification per affected
 * record id. Parcel inserts and updates also pass the written state to CabinetNotifier.
 */
package com.huawei.ixbeto.express.database;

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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.compat.R;
import android.text.TextUtils;

import com.huawei.ixbeto.common.data.HiActionSettings;
import com.huawei.ixbeto.common.util.LogUtil;
import com.huawei.ixbeto.express.api.CabinetNotifier;

import java.util.ArrayList;
import java.util.List;

public class ExpressProvider extends ContentProvider {
    private static final String TAG = ExpressProvider.class.getSimpleName();
    /**
     * Maps incoming URIs to the int codes below; it is filled once in the static block, so a path
     * and its code must be changed together.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int EXPRESS = 1000;
    private static final int EXPRESS_ID = 1001;
    private static final int EXPRESS_COUNT = 1002;
    private static final int COMPANY = 2000;
    private static final int COMPANY_ID = 2001;
    private static final int COMPANY_COUNT = 2002;
    private static final int HISTORY = 3000;
    private static final int EXPRESS_SUBWITHIMEI = 4001;
    /**
     * Stays null if getContext() returned null in onCreate, and is then passed as is to the helper
     * factory, the database singleton and the notifiers.
     */
    private Context mContext;
    private SQLiteOpenHelper dbHelper;
    /**
     * Opened from dbHelper on first use; holds the Express and ExpressHistory tables.
     */
    private SQLiteDatabase expressDb = null;
    private ExpressDatabase databaseHolder;
    /**
     * Taken from the ExpressDatabase singleton on first use; holds the ExpressCompany table.
     */
    private SQLiteDatabase companyDb = null;

    /**
     * Opens each database at most once per provider instance, and every CRUD method calls it
     * before touching expressDb or companyDb. It needs dbHelper, which onCreate sets.
     */
    private void ensureDatabases() {
        if (companyDb == null) {
            databaseHolder = ExpressDatabase.getInstance(mContext);
            companyDb = databaseHolder.database;
        }
        if (expressDb == null) {
            expressDb = dbHelper.getWritableDatabase();
        }
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            mContext = getContext();
        }
        // No database is opened here; ensureDatabases opens them on the first request.
        dbHelper = ExpressDbHelperFactory.getHelper(mContext);
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        int match = uriMatcher.match(uri);
        // Any URI code without a case below leaves this null, and null is what the caller
        // receives.
        Cursor query = null;
        ensureDatabases();
        switch (match) {
            case EXPRESS:
                // Full-table record queries list the most recently updated rows first when the
                // caller gives no order.
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "updateTime DESC";
                }
                query = expressDb.query("Express", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case EXPRESS_ID:
                // Id lookups ignore the caller's selection and sort order; for express/42 this
                // queries _id = "42".
                long parseId = ContentUris.parseId(uri);
                query = expressDb.query("Express", projection, "_id = ?", new String[]{String.valueOf(parseId)}, null, null, null);
                break;
            case EXPRESS_COUNT:
                // Count URIs put the caller's selection into the SQL text and bind selectionArgs
                // to its placeholders; the projection is not used.
                query = queryCount(expressDb, buildCountSql("Express", selection), selectionArgs);
                break;
            case COMPANY:
                query = companyDb.query("ExpressCompany", projection, selection, selectionArgs, null, null, null);
                break;
            case COMPANY_ID:
                query = companyDb.query("ExpressCompany", projection, "_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))}, null, null, null);
                break;
            case COMPANY_COUNT:
                query = queryCount(companyDb, buildCountSql("ExpressCompany", selection), selectionArgs);
                break;
            case HISTORY:
                query = expressDb.query("ExpressHistory", projection, selection, selectionArgs, null, null, null);
                break;
        }
        return query;
    }

    // Runs a count statement and returns its result as a single-row cursor with a "count" column.
    private static Cursor queryCount(SQLiteDatabase db, String sql, String[] selectionArgs) {
        // The statement is closed in finally even if binding or the query throws; the single long
        // is then wrapped so callers can read it like any other query result.
        SQLiteStatement statement = db.compileStatement(sql);
        long count;
        try {
            statement.bindAllArgsAsStrings(selectionArgs);
            count = statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"count"}, 1);
        cursor.addRow(new Object[]{Long.valueOf(count)});
        return cursor;
    }

    // An empty selection counts every row of the table.
    private static String buildCountSql(String table, String selection) {
        StringBuilder sb = new StringBuilder();
        // For table Express and selection "state = ?" this yields "select count(*) as count from
        // Express where state = ?".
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

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        long rowId;
        int match = uriMatcher.match(uri);
        ensureDatabases();
        switch (match) {
            case EXPRESS:
                // SQLiteDatabase.insert returns -1 on failure, and that value is still appended to
                // the returned URI below.
                rowId = expressDb.insert("Express", null, values);
                // The value CabinetNotifier receives is what R.a returns for the "state" key, with
                // -1 as its last argument.
                int state = R.a(values, "state", -1);
                CabinetNotifier.notifyStateChanged(mContext, state);
                break;
            case COMPANY:
                rowId = companyDb.insert("ExpressCompany", null, values);
                break;
            default:
                return null;
        }
        // Observers are notified on the item URI, for example .../express/17 for row 17, not on
        // the collection URI.
        uri = ContentUris.withAppendedId(uri, rowId);
        if (mContext != null) {
            mContext.getContentResolver().notifyChange(uri, null);
            LogUtil.d(TAG, "notifyChange insert id is " + rowId);
        }
        return uri;
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] numbers) {
        // ans counts successful inserts and is the return value; an unmatched URI skips both cases
        // and returns 0.
        int ans = 0;
        int i = 0;
        ensureDatabases();
        switch (uriMatcher.match(uri)) {
            case EXPRESS: {
                SQLiteDatabase db = expressDb;
                db.beginTransaction();
                try {
                    ContentValues[] valuesArray = numbers;
                    for (ContentValues values : valuesArray) {
                        if (db.insert("Express", null, values) > 0) {
                            ++ans;
                        }
                        // Lets other threads waiting on this database run between rows of a long
                        // batch.
                        db.yieldIfContendedSafely();
                    }
                    // If any row failed, the transaction is left unmarked so endTransaction rolls
                    // back the open transaction, and the count is reported as 0; for 3 rows with
                    // one failure the caller gets 0 rather than 2. An empty array passes this
                    // check and returns 0.
                    if (ans == numbers.length) {
                        db.setTransactionSuccessful();
                    } else {
                        ans = 0;
                    }
                } finally {
                    db.endTransaction();
                }
                break;
            }
            case COMPANY: {
                SQLiteDatabase db2 = companyDb;
                db2.beginTransaction();
                try {
                    ContentValues[] valuesArray = numbers;
                    int length = valuesArray.length;
                    while (i < length) {
                        ContentValues values = valuesArray[i];
                        if (db2.insert("ExpressCompany", null, values) > 0) {
                            ++ans;
                        }
                        db2.yieldIfContendedSafely();
                        ++i;
                    }
                    // Company batches commit whatever rows succeeded, so the return value can be
                    // smaller than the array length.
                    db2.setTransactionSuccessful();
                } finally {
                    db2.endTransaction();
                }
                break;
            }
        }
        // One notification on the collection URI covers the whole batch, and none is sent when
        // nothing was inserted.
        if (ans > 0 && mContext != null) {
            mContext.getContentResolver().notifyChange(uri, null);
        }
        return ans;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        ensureDatabases();
        // Holds the archived ids; it stays empty when the archive query gives no cursor, and then
        // no per-id notifications are sent.
        List<Long> saveDeleteRecord = new ArrayList<>(0);
        switch (match) {
            // Code 1000 is EXPRESS. Matching rows are read and archived before the delete, because
            // afterwards they can no longer be read; all columns are selected since the archive
            // step reads several of them by name.
            case 1000:
                SQLiteDatabase db = expressDb;
                Cursor idquery = db.query("Express", null, selection, selectionArgs, null, null, null);
                if (idquery != null) {
                    saveDeleteRecord = saveDeleteRecord(idquery);
                    idquery.close();
                }
                int delete = db.delete("Express", selection, selectionArgs);
                notifyChanges(saveDeleteRecord);
                return delete;
            // Same archive-then-delete order, limited to the single id taken from the URI path.
            case EXPRESS_ID:
                SQLiteDatabase db2 = expressDb;
                long parseId = ContentUris.parseId(uri);
                Cursor query = db2.query("Express", null, "_id = ?", new String[]{String.valueOf(parseId)}, null, null, null);
                if (query != null) {
                    saveDeleteRecord = saveDeleteRecord(query);
                    query.close();
                }
                int delete2 = db2.delete("Express", "_id = ?", new String[]{String.valueOf(parseId)});
                notifyChanges(saveDeleteRecord);
                return delete2;
            // Company and history deletions neither archive rows nor send change notifications.
            case COMPANY:
                return companyDb.delete("ExpressCompany", selection, selectionArgs);
            case COMPANY_ID:
                long parseId2 = ContentUris.parseId(uri);
                int delete3 = companyDb.delete("ExpressCompany", "_id = ?", new String[]{String.valueOf(parseId2)});
                return delete3;
            case HISTORY:
                return expressDb.delete("ExpressHistory", selection, selectionArgs);
            default:
                return 0;
        }
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        ensureDatabases();
        switch (match) {
            case EXPRESS:
                SQLiteDatabase db = expressDb;
                // Ids are collected before the update because the new values may change the
                // columns the selection tests, for example a selection on state when state is
                // being changed, after which the same selection would no longer find those rows.
                List<Long> arrayList = new ArrayList<>();
                Cursor query = db.query("Express", new String[]{"_id"}, selection, selectionArgs, null, null, null);
                if (query != null) {
                    while (query.moveToNext()) {
                        arrayList.add(Long.valueOf(query.getLong(query.getColumnIndex("_id"))));
                    }
                    query.close();
                }
                int update = db.update("Express", values, selection, selectionArgs);
                // Per-id notifications go out only when at least one row changed.
                if (update > 0) {
                    notifyChanges(arrayList);
                }
                // CabinetNotifier is called whether or not any row was updated.
                int state = R.a(values, "state", -1);
                CabinetNotifier.notifyStateChanged(mContext, state);
                return update;
            case COMPANY:
                return companyDb.update("ExpressCompany", values, selection, selectionArgs);
            case EXPRESS_SUBWITHIMEI:
                // Here selectionArgs hold record ids rather than placeholder values; null or empty
                // args update nothing.
                if (selectionArgs != null && selectionArgs.length != 0) {
                    try {
                        StringBuilder selectionbuilder = new StringBuilder();
                        selectionbuilder.append("_id in ( ");
                        for (String id : selectionArgs) {
                            // Each id is parsed as a long, so only numeric text reaches the SQL;
                            // one non-numeric id throws NumberFormatException and the whole call
                            // updates nothing.
                            selectionbuilder.append(Long.valueOf(id).longValue()).append(", ");
                        }
                        // Drops the trailing comma, so args "3" and "7" give "_id in ( 3, 7  )".
                        selectionbuilder.deleteCharAt(selectionbuilder.lastIndexOf(","));
                        selectionbuilder.append(" )");
                        SQLiteDatabase db2 = expressDb;
                        LogUtil.i(TAG, "EXPRESS_SUBWITHIMEI selectionbuilder :" + selectionbuilder.toString());
                        // The ids are already in the where clause text, so no bind arguments are
                        // passed.
                        return db2.update("Express", values, selectionbuilder.toString(), null);
                    } catch (NumberFormatException e) {
                        LogUtil.e(TAG, "EXPRESS_SUBWITHIMEI NumberFormatException :" + e.toString());
                        return 0;
                    }
                }
                return 0;
            default:
                return 0;
        }
    }

    static {
        // All paths share one authority. UriMatcher's # matches digits only, so express/count
        // reaches code 1002 rather than the id pattern.
        uriMatcher.addURI("com.huawei.hiaction.provider.express", "express", 1000);
        uriMatcher.addURI("com.huawei.hiaction.provider.express", "express/#", 1001);
        uriMatcher.addURI("com.huawei.hiaction.provider.express", "express/count", 1002);
        uriMatcher.addURI("com.huawei.hiaction.provider.express", "company", 2000);
        uriMatcher.addURI("com.huawei.hiaction.provider.express", "company/#", 2001);
        uriMatcher.addURI("com.huawei.hiaction.provider.express", "company/count", 2002);
        uriMatcher.addURI("com.huawei.hiaction.provider.express", "expresshistory", 3000);
        uriMatcher.addURI("com.huawei.hiaction.provider.express", "expresshistory/#", 3001);
        uriMatcher.addURI("com.huawei.hiaction.provider.express", "express_subwithimei", 4001);
    }


    @Override
    protected void finalize() throws Throwable {
        // Only expressDb is closed when this provider object is finalized.
        if (expressDb != null) {
            expressDb.close();
            expressDb = null;
        }
        super.finalize();
    }

    /**
     * Copies each row of the cursor, from its current position to the end, into ExpressHistory and
     * returns their ids, so callers must run it before deleting those rows. The cursor must carry
     * the _id, expressNumber, expressCompany, state, source and createTime columns.
     */
    private List<Long> saveDeleteRecord(Cursor cursor) {
        List<Long> ids = new ArrayList<>();
        long now = System.currentTimeMillis();
        // Trims ExpressHistory to its newest entries by createTime. It deletes only when the table
        // holds more rows than the first argument, and it removes every row past the offset given
        // by the second; with both set to 500 below and 520 rows present, the 20 oldest go.
        String format = String.format("delete from %1$s where (select count(*) from %1$s) > ? and %2$s in (select %2$s from %1$s order by %3$s desc limit (select count(*) from %1$s) offset ?)", new Object[]{"ExpressHistory", "_id", "createTime"});
        ensureDatabases();
        boolean containSigned = false;
        while (cursor.moveToNext()) {
            ids.add(Long.valueOf(cursor.getLong(cursor.getColumnIndex("_id"))));
            String expressNumber = cursor.getString(cursor.getColumnIndex("expressNumber"));
            String expressCompany = cursor.getString(cursor.getColumnIndex("expressCompany"));
            String state = cursor.getString(cursor.getColumnIndex("state"));
            String source = cursor.getString(cursor.getColumnIndex("source"));
            String recordCreateTime = cursor.getString(cursor.getColumnIndex("createTime"));
            ContentValues historyValues = new ContentValues();
            historyValues.put("expressNumber", expressNumber);
            historyValues.put("expressCompany", expressCompany);
            historyValues.put("state", state);
            historyValues.put("source", source);
            // The removed row's own createTime is kept as originTime, while createTime becomes the
            // archive time, which is what the trim orders by.
            historyValues.put("originTime", recordCreateTime);
            historyValues.put("createTime", Long.valueOf(now));
            expressDb.insert("ExpressHistory", null, historyValues);
            // A state of "100" in any archived row sets the flag passed to CabinetNotifier.
            if ("100".equals(state)) {
                containSigned = true;
            }
        }
        // Runs once per call after this call's rows are inserted, so the 500-row cap counts them,
        // and it runs even when the cursor was empty.
        expressDb.execSQL(format, new Object[]{Integer.valueOf(500), Integer.valueOf(500)});
        // CabinetNotifier is told once per call, even when no rows were archived.
        CabinetNotifier.notifyRecordsDeleted(getContext(), containSigned);
        LogUtil.d(TAG, "saveDeleteRecord, lines is " + ids.size() + ", ids is " + ids);
        return ids;
    }

    /**
     * Sends one notification per id on ExpressConstants.EXPRESS_URI with the id appended, so
     * observers of a single record are told; an empty list sends nothing.
     */
    private void notifyChanges(List<Long> list) {
        ContentResolver resolver = mContext.getContentResolver();
        for (Long longValue : list) {
            long l = longValue;
            resolver.notifyChange(ContentUris.withAppendedId(com.huawei.ixbeto.express.ExpressConstants.EXPRESS_URI, l), null);
            LogUtil.d(TAG, "notifyChange id is " + l);
        }
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Only getExpressSwitch is handled here; every other method name goes to the base
        // ContentProvider.
        if (!"getExpressSwitch".equals(method)) {
            return super.call(method, arg, extras);
        }
        LogUtil.d(TAG, "call getExpressSwitch...arg: " + arg);
        // arg is only logged; the value from HiActionSettings.getTypeEnable is returned under the
        // key expressSwitch.
        int expressSwitch = HiActionSettings.getTypeEnable(mContext, 1);
        Bundle bundle = new Bundle();
        bundle.putInt("expressSwitch", expressSwitch);
        return bundle;
    }
}
