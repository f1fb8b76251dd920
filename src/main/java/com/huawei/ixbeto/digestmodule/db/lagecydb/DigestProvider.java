/*
 * Serves digest records through the ContentProvider interface and routes every call by the code
 * the static matcher assigns to its URI. Codes 1 and 3 work on the local SQLite table "digest",
 * and code 2 addresses one row of it by numeric id. Code 4 carries backup traffic: it reads all
 * DSDigest records through NBDataSourceManager and writes through the DigestRepository obtained
 * from Koin. onCreate builds the DigestDbHelper, and every data method except getType returns an
 * error value while it is null. The database field is opened by the first method that finds it
 * null and is reused afterwards, while call drives the backup query and the start and completion
 * of a restore.
 */
package com.huawei.ixbeto.digestmodule.db.lagecydb;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hag.abilitykit.proguard.ContentEntityConverter;
import com.huawei.hag.abilitykit.proguard.DigestBackupHelper;
import com.huawei.hag.abilitykit.proguard.DigestDbHelper;
import com.huawei.hag.abilitykit.proguard.DigestFilePath;
import com.huawei.hag.abilitykit.proguard.DigestRepository;
import com.huawei.hag.abilitykit.proguard.DigestSyncManager;
import com.huawei.hag.abilitykit.proguard.DigestUris;
import app.log.Logger;
import com.huawei.ixbeto.digestmodule.model.ContentEntity;
import com.huawei.ixbeto.digestmodule.model.VerifyUtil;
import com.huawei.ixbeto.hitouchcommon.common.data.hwnaturalbase.NBDataSourceManager;
import com.huawei.ixbeto.hitouchcommon.common.util.FileUtil;
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil;
import com.huawei.nb.model.collectencrypt.DSDigest;
import com.huawei.nb.query.Query;

import java.util.List;

import org.koin.java.KoinJavaComponent;

public class DigestProvider extends ContentProvider {
    /**
     * Maps each path under the provider authority to a code from 1 to 4; every switch below relies
     * on these exact codes, so renumbering one means changing all of them.
     */
    public static final UriMatcher uriMatcher;
    /**
     * Opened lazily by whichever method first finds it null, then shared by all later calls, reads
     * and writes alike.
     */
    public SQLiteDatabase database = null;
    /**
     * Left null when construction fails in onCreate; every data method tests this before touching
     * the database.
     */
    public DigestDbHelper dbHelper;

    static {
        // NO_MATCH makes unknown URIs match as -1, which falls into the default branches that
        // throw IllegalArgumentException.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.huawei.hiaction.DigestProvider", "digest", 1);
        // The # wildcard matches only a numeric last segment, which ContentUris.parseId later
        // turns into the row id.
        uriMatcher.addURI("com.huawei.hiaction.DigestProvider", "local_digest/#", 2);
        uriMatcher.addURI("com.huawei.hiaction.DigestProvider", "local_digest", 3);
        uriMatcher.addURI("com.huawei.hiaction.DigestProvider", "digest_backup", 4);
        // Runs once when the class loads, so the verify data exists before any call to isValid or
        // checkValue.
        VerifyUtil.getInstance().initVerifyData();
    }

    // Checks every requested column and opens the readable database if needed.
    public final boolean verifyAndOpenDb(String[] verify) {
        // A null or empty projection skips the checks and passes, so a request for all columns is
        // allowed; a single column name that fails isValid rejects the whole request.
        if (verify != null && verify.length > 0) {
            for (int i = 0; i < verify.length; i++) {
                if (!VerifyUtil.getInstance().isValid(verify[i])) {
                    return false;
                }
            }
        }
        // Still returns true when dbHelper is null and nothing was opened; query has already
        // checked dbHelper before calling this.
        if (this.database == null && this.dbHelper != null) {
            this.database = this.dbHelper.getReadableDatabase();
        }
        return true;
    }

    /**
     * Builds one backup row of 26 values in a fixed order that must line up with
     * dbHelper.getColumnNames(), because MatrixCursor.addRow in query pairs values with columns by
     * position and rejects an array whose length differs from the column count.
     */
    public final Object[] toDigestRow(DSDigest dsDigest) {
        Object[] row = {dsDigest.getId(), dsDigest.getTitle(), dsDigest.getPageUrl(), dsDigest.getServerId(), dsDigest.getMhtUtl(), dsDigest.getThumbnail(), dsDigest.getHtmlPath(), dsDigest.getCreatedtime(), dsDigest.getComeFrom(), dsDigest.getLocalUrl(), dsDigest.getExcerpt(), dsDigest.getUniqueFlag(), dsDigest.getIsLoaded(), dsDigest.getDeleted(), dsDigest.getThumbnailUrl(), dsDigest.getIsImgLoaded(), dsDigest.getIsUpload(), dsDigest.getIsDownload(), dsDigest.getSyncCount(), dsDigest.getExtra(), dsDigest.getPkgName(), dsDigest.getSource(), dsDigest.getSourceTime(), dsDigest.getParams(), dsDigest.getIsMhtHastitle(), dsDigest.getHtmlDigest()};
        return row;
    }

    /**
     * Codes 1, 3 and 4 all skip the local table: each ContentValues is converted to a
     * ContentEntity and saved through the repository, while code 2 and unknown URIs throw. The
     * count returned is the array length, and the result of each save is not inspected, so an
     * empty array returns 0.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        if (this.dbHelper == null) {
            Logger.warn("Digest_DigestProvider", "bulkInsert error, database is null");
            // -1 marks a helper that failed to build, distinct from 0 rows inserted.
            return -1;
        }
        Logger.info("Digest_DigestProvider", "call builInsert and uri = " + uri);
        switch (uriMatcher.match(uri)) {
            case 1:
            case 3:
            case 4:
                for (ContentValues value : values) {
                    ContentEntity contentEntity = ContentEntityConverter.fromContentValues(value);
                    ((DigestRepository) KoinJavaComponent.get(DigestRepository.class)).save(contentEntity);
                }
                return values.length;
            default:
                Logger.error("Digest_DigestProvider", "the uri is unknow");
                throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }
    }

    /**
     * Returns null when the values fail the database verify set or when insert reports no row
     * (SQLiteDatabase.insert gives -1 on error). Otherwise it notifies observers of
     * DigestUris.CONTENT_URI, not the URI passed in, and returns that content URI with the row id
     * appended, so row 7 gives CONTENT_URI/7.
     */
    public Uri insertLocalDigest(Uri uri, ContentValues values, SQLiteDatabase localSqLiteDatabase) {
        if (!VerifyUtil.getInstance().checkValue(values, VerifyUtil.getInstance().getDbVerify())) {
            Logger.info("Digest_DigestProvider", " insertLocalDigest Verify uri is " + uri);
            return null;
        }
        long rowsId = localSqLiteDatabase.insert("digest", null, values);
        Logger.info("Digest_DigestProvider", " insertLocalDigest rowId is " + rowsId);
        if (rowsId <= 0) {
            return null;
        }
        Uri insertedUserUri = ContentUris.withAppendedId(DigestUris.CONTENT_URI, rowsId);
        getContext().getContentResolver().notifyChange(DigestUris.CONTENT_URI, null);
        Logger.info("Digest_DigestProvider", " insertLocalDigest insertedUserUri is " + insertedUserUri);
        return insertedUserUri;
    }

    /**
     * Handles three backup method names and returns null for any other name and whenever dbHelper
     * is null; the database field is neither read nor opened here.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle bundle = null;
        if (this.dbHelper == null) {
            Logger.warn("Digest_DigestProvider", "call error, database is null");
            return null;
        }
        Logger.info("Digest_DigestProvider", "the provide call method is " + method);
        if ("backup_query".equals(method)) {
            bundle = DigestBackupHelper.getInstance().query(arg, extras, 2);
        } else if ("backup_recover_start".equals(method)) {
            bundle = DigestBackupHelper.getInstance().startRecover(arg, extras, 2);
            // A null bundle from the helper counts as no permission, so nothing is deleted.
            boolean permit = bundle != null ? bundle.getBoolean("permit") : false;
            // Deletes every DSDigest record and the digest directory on disk, and does so only
            // after the helper grants permit.
            if (permit) {
                Logger.info("Digest_DigestProvider", "the start recover and delete the db");
                NBDataSourceManager.getInstance().executeDeleteAll(DSDigest.class);
                FileUtil.deleteDirectory(DigestFilePath.DIGEST_DIR);
            }
        } else if ("backup_recover_complete".equals(method)) {
            // On Q or higher the sync manager hears about the completed restore before
            // completeRecover runs; on older versions only completeRecover runs.
            if (IxbeToEnvironmentUtil.isQversionOrHiger()) {
                DigestSyncManager.getInstance().onRecoverCompleted();
            }
            bundle = DigestBackupHelper.getInstance().completeRecover(arg, extras);
        } else {
            Logger.info("Digest_DigestProvider", "the method is unknow");
        }
        return bundle;
    }

    /**
     * Only codes 3 and 4 are accepted, and both delete from the local digest table with the
     * caller's selection; under SQLiteDatabase.delete a null selection removes every row. Code 1,
     * code 2 and unknown URIs throw.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (this.dbHelper == null) {
            Logger.warn("Digest_DigestProvider", "delete error, database is null");
            return -1;
        }
        if (this.database == null) {
            this.database = this.dbHelper.getWritableDatabase();
        }
        int matchResult = uriMatcher.match(uri);
        switch (matchResult) {
            case 3:
            case 4:
                int deleted = this.database.delete("digest", selection, selectionArgs);
                // Observers of CONTENT_URI are notified even when zero rows were deleted.
                getContext().getContentResolver().notifyChange(DigestUris.CONTENT_URI, null);
                return deleted;
            default:
                throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Codes 1 and 3 report a directory type and code 2 an item type; code 4 has no type here and
     * throws like an unknown URI.
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/digest";
            case 2:
                return "vnd.android.cursor.item/digest";
            case 3:
                return "vnd.android.cursor.dir/digest";
            default:
                throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }
    }

    /**
     * Codes 1 and 3 insert into the local table through insertLocalDigest. Code 4 saves through
     * the repository instead and, on Q or higher, also tells the sync manager about the new
     * entity.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (this.dbHelper == null) {
            Logger.warn("Digest_DigestProvider", "insert error, database is null");
            return null;
        }
        Logger.info("Digest_DigestProvider", " insert MATCHER.match(uri) is  " + uriMatcher.match(uri));
        // Opened for every accepted code, including code 4, which does not use it.
        if (this.database == null) {
            this.database = this.dbHelper.getWritableDatabase();
        }
        int matchResult = uriMatcher.match(uri);
        if (matchResult != 1) {
            switch (matchResult) {
                case 3:
                    return insertLocalDigest(uri, values, this.database);
                case 4:
                    ContentEntity contentEntity = ContentEntityConverter.fromContentValues(values);
                    ((DigestRepository) KoinJavaComponent.get(DigestRepository.class)).save(contentEntity);
                    if (IxbeToEnvironmentUtil.isQversionOrHiger()) {
                        DigestSyncManager.getInstance().onDigestInserted(contentEntity);
                    }
                    // The returned URI appends the id the entity holds after save to CONTENT_URI.
                    return ContentUris.withAppendedId(DigestUris.CONTENT_URI, Long.valueOf(contentEntity.getId()));
                default:
                    throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
            }
        } else {
            return insertLocalDigest(uri, values, this.database);
        }
    }

    /**
     * Returns false whether or not the helper was built; a construction failure shows only as a
     * null dbHelper, which the other methods check.
     */
    @Override
    public boolean onCreate() {
        Logger.warn("Digest_DigestProvider", "onCreate");
        Context context = getContext();
        try {
            this.dbHelper = new DigestDbHelper(context);
        } catch (RuntimeException e) {
            Logger.warn("Digest_DigestProvider", "onCreate error");
            this.dbHelper = null;
        }
        return false;
    }

    /**
     * Code 1 uses the caller's sort order, while codes 2 and 3 always sort by Createdtime DESC.
     * Code 4 ignores projection, selection and sort and builds its cursor from every DSDigest
     * record.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (this.dbHelper == null) {
            Logger.warn("Digest_DigestProvider", "query error, database is null");
            return null;
        } else if (!verifyAndOpenDb(projection)) {
            return null;
        } else {
            int matchResult = uriMatcher.match(uri);
            if (matchResult != 1) {
                switch (matchResult) {
                    case 2:
                        String queryKey = "Id=" + ContentUris.parseId(uri);
                        // Wraps the caller's selection so an OR inside it cannot escape the id
                        // filter: local_digest/5 with selection "Title=? or Deleted=1" gives
                        // "(Title=? or Deleted=1) and Id=5".
                        if (!(selection == null || "".equals(selection))) {
                            queryKey = "(" + selection + ") and " + queryKey;
                        }
                        return this.database.query("digest", projection, queryKey, selectionArgs, null, null, "Createdtime DESC");
                    case 3:
                        return this.database.query("digest", projection, selection, selectionArgs, null, null, "Createdtime DESC");
                    case 4:
                        Logger.info("Digest_DigestProvider", "the back up query");
                        Query query = Query.select(DSDigest.class);
                        // Capacity 1 is only an initial size; MatrixCursor grows as rows are
                        // added.
                        MatrixCursor matrixCursor = new MatrixCursor(this.dbHelper.getColumnNames(), 1);
                        List<DSDigest> dsDigestList = NBDataSourceManager.getInstance().query("DSDigest", query);
                        // A null list still yields an empty cursor carrying the full column set
                        // rather than null.
                        if (dsDigestList == null) {
                            Logger.info("Digest_DigestProvider", "query  dsDigestList is null");
                            return matrixCursor;
                        }
                        for (DSDigest dsDigest : dsDigestList) {
                            matrixCursor.addRow(toDigestRow(dsDigest));
                        }
                        Logger.info("Digest_DigestProvider", "query to back up " + matrixCursor.getCount());
                        return matrixCursor;
                    default:
                        throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
                }
            } else {
                return this.database.query("digest", projection, selection, selectionArgs, null, null, sortOrder);
            }
        }
    }

    /**
     * Codes 1 and 3 update with the caller's selection, code 2 narrows it to the URI's row id the
     * same way query does, and code 4 or unknown URIs throw. Unlike insert and delete, no change
     * notification is sent.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (this.dbHelper == null) {
            Logger.warn("Digest_DigestProvider", "update error, database is null");
            return -1;
        }
        if (this.database == null) {
            this.database = this.dbHelper.getWritableDatabase();
        }
        int matchResult = uriMatcher.match(uri);
        if (matchResult == 1 || matchResult == 3) {
            return this.database.update("digest", values, selection, selectionArgs);
        }
        if (matchResult != 2) {
            throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
        }
        String queryKey = "Id=" + ContentUris.parseId(uri);
        if (!(selection == null || "".equals(selection))) {
            queryKey = "(" + selection + ") and " + queryKey;
        }
        return this.database.update("digest", values, queryKey, selectionArgs);
    }
}
