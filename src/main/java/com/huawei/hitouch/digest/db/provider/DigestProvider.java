/*
 * Exposes stored digests through a content provider whose URI matcher maps four paths to the codes
 * 1 to 4. The digest and local_digest paths read and write a local SQLite table named digest
 * through one lazily opened database handle that query, insert, delete and update share. The
 * digest_backup path and bulk inserts go through a backup helper instead, which converts between
 * ContentValues, DSDigest objects and cursor rows. call handles backup commands by name, and when
 * a restore start is permitted it first wipes every stored DSDigest and the digest files.
 */
package com.huawei.hitouch.digest.db.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hitouch.common.data.hwnaturalbase.NBDataSourceManager;
import com.huawei.hitouch.common.util.LogUtil;
import com.huawei.hitouch.digest.common.DigestConstants;
import com.huawei.hitouch.digest.db.DigestDbHelper;
import com.huawei.hitouch.digest.db.DigestUris;
import com.huawei.hitouch.digest.db.backup.BackupManager;
import com.huawei.hitouch.digest.db.storage.DigestBackupHelper;
import com.huawei.hitouch.digest.util.DigestExtras;
import com.huawei.hitouch.digest.model.VerifyUtil;
import com.huawei.nb.model.collectencrypt.DSDigest;
import com.huawei.nb.query.Query;

import java.util.List;

public class DigestProvider extends ContentProvider {
    private static final String TAG = "Digest_" + DigestProvider.class.getSimpleName();
    /**
     * Static and shared by all instances; it is filled once in the static block, and every switch
     * below depends on the codes registered there.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private DigestDbHelper dbHelper;
    /**
     * Opened on the first query, insert, delete or update and then kept. Whichever call runs first
     * decides whether the readable or the writable handle is cached, and only finalize closes it.
     */
    private SQLiteDatabase database = null;

    @Override
    public Bundle call(String method, String arg, Bundle extra) {
        // Dispatches on the method name. An unknown name only logs and returns null, so callers
        // must handle a null Bundle.
        LogUtil.d(TAG, "the provide call method is " + method);
        Bundle result = null;
        if ("backup_query".equals(method)) {
            result = BackupManager.getInstance().onBackupQuery(2);
        } else if ("backup_recover_start".equals(method)) {
            result = BackupManager.getInstance().onRecoverStart(extra, 2);
            // The stored DSDigest records and the files under the digest path are deleted only
            // when the backup manager grants the restore, so the store is empty before restored
            // rows arrive.
            if (result.getBoolean("permit")) {
                LogUtil.d(TAG, "the start recover and delete the db");
                NBDataSourceManager.getInstance().executeDeleteAll(DSDigest.class);
                DigestExtras.clearDigestFiles(DigestConstants.DIGEST_PATH);
            }
        } else if ("backup_recover_complete".equals(method)) {
            result = BackupManager.getInstance().onRecoverComplete();
        } else {
            LogUtil.d(TAG, "the method is unknow");
        }
        return result;
    }

    static {
        // Match codes: 1 is digest, 2 is local_digest with a numeric id, 3 is local_digest, and 4
        // is digest_backup.
        uriMatcher.addURI("com.huawei.hiaction.DigestProvider", "digest", 1);
        uriMatcher.addURI("com.huawei.hiaction.DigestProvider", "local_digest/#", 2);
        uriMatcher.addURI("com.huawei.hiaction.DigestProvider", "local_digest", 3);
        uriMatcher.addURI("com.huawei.hiaction.DigestProvider", "digest_backup", 4);
        // Verification data is loaded once when the class loads, before any projection or insert
        // values are checked against it.
        VerifyUtil.getInstance().initVerifyData();
    }

    @Override
    public boolean onCreate() {
        // Only the helper is created here; the database itself opens on the first data call.
        this.dbHelper = new DigestDbHelper(getContext());
        return false;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        LogUtil.d(TAG, "call builInsert and uri = " + uri);
        // Codes 1, 3 and 4 all send each ContentValues through the backup helper into the DSDigest
        // store, not into the SQLite table. The method returns the input count whatever each save
        // does, so 5 values return 5. Code 2 and unknown URIs throw.
        switch (uriMatcher.match(uri)) {
            case 1:
            case 3:
            case 4:
                for (ContentValues aValue : values) {
                    DSDigest dsDigest = DigestBackupHelper.getInstance().toDigest(aValue);
                    DigestBackupHelper.getInstance().saveDigest(dsDigest);
                }
                return values.length;
            default:
                LogUtil.e(TAG, "the uri is unknow");
                throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // A single projection column that fails verification makes the whole query return null
        // instead of a cursor. A null or empty projection skips this check.
        if (projection != null && projection.length > 0) {
            for (int i = 0; i < projection.length; i++) {
                if (!VerifyUtil.getInstance().isValid(projection[i])) {
                    return cursor;
                }
            }
        }
        if (this.database == null) {
            this.database = this.dbHelper.getReadableDatabase();
        }
        switch (uriMatcher.match(uri)) {
            case 1:
                cursor = this.database.query("digest", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 2:
                // The id from the URI always applies, and any caller selection is parenthesised
                // and ANDed with it. For example, local_digest/7 with "Title=?" becomes "(Title=?)
                // and Id=7". This case and case 3 ignore sortOrder and return the newest rows
                // first.
                String value = "Id=" + ContentUris.parseId(uri);
                if (!(selection == null || "".equals(selection))) {
                    value = "(" + selection + ") and " + value;
                }
                cursor = this.database.query("digest", projection, value, selectionArgs, null, null, "Createdtime DESC");
                break;
            case 3:
                cursor = this.database.query("digest", projection, selection, selectionArgs, null, null, "Createdtime DESC");
                break;
            case 4:
                LogUtil.d(TAG, "the back up query");
                // Backup queries ignore projection, selection and sort and return every DSDigest
                // as a row in the backup column layout. The capacity of 1 only sizes the cursor at
                // the start; it grows as rows are added.
                List<DSDigest> dsDigestList = NBDataSourceManager.getInstance().query("DSDigest", Query.select(DSDigest.class));
                cursor = new MatrixCursor(DigestDbHelper.getBackupColumns(), 1);
                for (DSDigest dsDigest : dsDigestList) {
                    ((MatrixCursor) cursor).addRow(DigestBackupHelper.getInstance().toRow(dsDigest));
                }
                LogUtil.d(TAG, "query to back up " + cursor.getCount());
                break;
            default:
                throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String type;
        // Only the three table paths have a MIME type; digest_backup and unknown URIs throw.
        switch (uriMatcher.match(uri)) {
            case 1:
                type = "vnd.android.cursor.dir/digest";
                break;
            case 2:
                type = "vnd.android.cursor.item/digest";
                break;
            case 3:
                type = "vnd.android.cursor.dir/digest";
                break;
            default:
                throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        LogUtil.d(TAG, " insert MATCHER.match(uri) is  " + uriMatcher.match(uri));
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
        long rowId = 0;
        Uri insertedUserUri = null;
        switch (uriMatcher.match(uri)) {
            case 1:
            case 3:
                SQLiteDatabase database = this.database;
                // Values that fail verification are dropped and null is returned. A positive row
                // id produces a URI under DigestUris.CONTENT_URI and notifies its observers. A
                // failed insert returns -1, so it also returns null and notifies no one.
                if (!VerifyUtil.getInstance().checkValue(values, VerifyUtil.getInstance().getDbVerify())) {
                    LogUtil.d(TAG, " insertLocalDigest Verify uri is " + uri);
                } else {
                    rowId = database.insert("digest", null, values);
                    LogUtil.d(TAG, " insertLocalDigest rowId is " + rowId);
                    if (rowId > 0) {
                        insertedUserUri = ContentUris.withAppendedId(DigestUris.CONTENT_URI, rowId);
                        getContext().getContentResolver().notifyChange(DigestUris.CONTENT_URI, null);
                        LogUtil.d(TAG, " insertLocalDigest insertedUserUri is " + insertedUserUri);
                    }
                }
                return insertedUserUri;
            case 4:
                // Backup inserts skip verification and the SQLite table. The URI they return is
                // built from the DSDigest id read after saving.
                DSDigest dsDigest = DigestBackupHelper.getInstance().toDigest(values);
                DigestBackupHelper.getInstance().saveDigest(dsDigest);
                return ContentUris.withAppendedId(DigestUris.CONTENT_URI, (long) dsDigest.getId().intValue());
            default:
                throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
        switch (uriMatcher.match(uri)) {
            case 3:
            case 4:
                // Both local_digest and digest_backup delete from the SQLite table using the
                // caller's where clause. Observers are notified even when no rows were removed,
                // and codes 1 and 2 throw.
                int digestCount = database.delete("digest", where, whereArgs);
                getContext().getContentResolver().notifyChange(DigestUris.CONTENT_URI, null);
                return digestCount;
            default:
                throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
        int digestCount;
        String whereClause;
        // Unlike insert and delete, update sends no change notification. Code 2 combines the id
        // with the caller's where clause the same way query does, and digest_backup throws.
        switch (uriMatcher.match(uri)) {
            case 1:
            case 3:
                digestCount = database.update("digest", values, where, whereArgs);
                break;
            case 2:
                whereClause = "Id=" + ContentUris.parseId(uri);
                if (!(where == null || "".equals(where))) {
                    whereClause = "(" + where + ") and " + whereClause;
                }
                digestCount = database.update("digest", values, whereClause, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }
        return digestCount;
    }

    @Override
    protected void finalize() throws Throwable {
        // Closes the shared handle when the provider object is collected.
        if (database != null) {
            database.close();
            database = null;
        }
        super.finalize();
    }
}
