/*
 * Exposes one SQLite table of text columns through ContentProvider insert, query, update and
 * delete, sends openFile to an embedded androidx FileProvider, and forwards call() to the API from
 * DefaultCallApiProvider. onCreate opens the writable database once and keeps it in database;
 * insert, update and delete use that shared handle and return null or -1 when it never opened,
 * while query asks dbHelper for a readable database on each call. URI_MATCHER separates the table
 * URI from a single-row URI that ends in a numeric id.
 */
package com.huawei.ixbeto.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.huawei.ixbeto.hitouchcommon.common.util.StringUtil;

import app.log.Logger;
import app.util.SfpLabelUtil;
import call.api.CallApiProvider;
import call.api.DefaultCallApiProvider;

import androidx.core.content.FileProvider;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Content provider over the single "ixbeto" table, plus a call() entry point for reading and
 * setting the IxbeTo state.
 */
public class IxbeToProvider extends ContentProvider {

    /**
     * Used in CONTENT_URI and in the URI_MATCHER patterns, so resolver requests match only when it
     * equals the authority this provider is registered under.
     */
    private static final String AUTHORITY = "com.huawei.ixbeto.provider";

    private static final String TAG = "IxbeToProvider";

    private static final String TABLE_NAME = "ixbeto";

    /**
     * insert appends the new row id to this URI to build the URI it returns.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME + "/");

    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int BASE = 1;

    /**
     * The only column names a query projection may use, because query builds a strict
     * SQLiteQueryBuilder over PROJECTION_MAP.
     */
    private static final String[] COLUMNS = {
        "_id", "action", "size", "axis_x", "axis_y", "eclipse_major", "eclipse_minor", "oritation", "time"
    };

    /**
     * Declared after COLUMNS so that buildProjectionMap reads a filled array during static
     * initialisation.
     */
    private static final Map<String, String> PROJECTION_MAP = buildProjectionMap();

    /**
     * Set in onCreate; query gets a readable database from it on every call.
     */
    public DatabaseHelper dbHelper;

    /**
     * Stays null if getWritableDatabase threw in onCreate, which makes insert, update and delete
     * return early.
     */
    public SQLiteDatabase database;

    static {
        // "ixbeto" matches the whole table (code 1), and "ixbeto/#" matches one row by numeric
        // id (code 2).
        URI_MATCHER.addURI(AUTHORITY, TABLE_NAME, BASE);
        URI_MATCHER.addURI(AUTHORITY, TABLE_NAME + "/#", BASE + 1);
    }

    public IxbeToProvider() {
    }

    /**
     * The app's files that FileProviderUtil hands out under this authority (the manifest's files-path), opened as
     * the androidx FileProvider opens them.
     */
    private final FileProvider files = new FileProvider();

    /**
     * FileProvider.attachInfo throws a SecurityException when the provider info is exported or
     * does not grant URI permissions, so a copy of the manifest info is forced to not exported
     * with grants on, and the real info stays unchanged for this provider.
     */
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        ProviderInfo fileInfo = new ProviderInfo(info);
        fileInfo.exported = false;
        fileInfo.grantUriPermissions = true;
        files.attachInfo(context, fileInfo);
    }

    @Override
    public ParcelFileDescriptor openFile(@NotNull Uri uri, @NotNull String mode) throws FileNotFoundException {
        return files.openFile(uri, mode);
    }

    /**
     * Maps each column to itself, so strict queries pass allowed columns through unchanged.
     */
    private static Map<String, String> buildProjectionMap() {
        Map<String, String> map = new HashMap<>();
        for (String column : COLUMNS) {
            map.put(column, column);
        }
        return map;
    }

    /**
     * An empty method name returns null; any other name returns a Bundle, which stays empty for an
     * unknown method or when the API's result holds no value. The string argument and the extras
     * go to the API unchanged.
     */
    @Override
    public Bundle call(@NotNull String method, String string, Bundle bundle) {
        if (StringUtil.isEmptyString(method)) {
            return null;
        }
        Logger.logInfo(TAG, "Provider.call: " +  method);
        CallApiProvider provider = new DefaultCallApiProvider();
        Bundle result = new Bundle();
        if (method.equals("setIxbeToState")) {
            result = (Bundle) provider.createApi().setProperty(getContext(), string, bundle).orElse(result);
        } else if (method.equals("getIxbeToState")) {
            result = (Bundle) provider.createApi().getProperty(getContext(), string, bundle).orElse(result);
        } else {
            Logger.logInfo(TAG, "method is nether METHOD_SET_IXBETO_STATE nor METHOD_GET_IXBETO_STATE");
        }
        return result;
    }

    /**
     * Returns -1 when selection is empty or the database did not open. The table URI deletes rows
     * matching the caller's selection; a row URI such as ixbeto/7 has path segments [ixbeto, 7]
     * and deletes _id = 7, ignoring the selection. Any other URI throws IllegalArgumentException.
     */
    @Override
    public int delete(@NotNull Uri uri, String selection, String[] selectionArgs) {
        if (StringUtil.isEmptyString(selection)) {
            return -1;
        }
        if (database == null) {
            return -1;
        }
        int uid;
        switch (URI_MATCHER.match(uri)) {
            case BASE:
                uid = database.delete(TABLE_NAME, selection, selectionArgs);
                Logger.debug(TAG, "delete all success");
                break;
            case BASE + 1:
                List<String> pathSegments = uri.getPathSegments();
                String rowId = pathSegments.get(1);
                if (rowId == null) {
                    return -1;
                }
                uid = database.delete(TABLE_NAME, "_id = ?", new String[] {rowId});
                Logger.debug(TAG, "delete single success");
                break;
            default:
                throw new IllegalArgumentException("delete Unknown URI " + uri);
        }
        return uid;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure, so only a positive row id produces a URI; for
     * id 12 the result is CONTENT_URI with 12 appended. Missing values, an unopened database or a
     * caught SQLException all give null.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uri == null || values == null) {
            return null;
        }
        if (database == null) {
            return null;
        }
        Uri returnUri = null;
        long rowId;
        try {
            rowId = database.insert(TABLE_NAME, null, values);
            if (rowId > 0) {
                returnUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
            }
            Logger.debug(TAG, "insert success id:" + rowId);
        } catch (SQLException error) {
            Logger.error(TAG, "Failed to insert row into error");
        }
        return returnUri;
    }

    /**
     * getWritableDatabase runs DatabaseHelper.onCreate when the database file does not yet exist.
     * If opening fails, only an error is logged and the provider still reports success, leaving
     * database null.
     */
    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        try {
            database = dbHelper.getWritableDatabase();
        } catch (SQLiteException sqLiteException) {
            Logger.error(TAG, "SQLiteException error");
        }
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return true;
    }

    /**
     * Returns null for a null URI, an empty selection, an empty sortOrder or a missing dbHelper,
     * and also when the query throws SQLException. Strict mode makes the builder refuse projection
     * columns absent from PROJECTION_MAP.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        if (StringUtil.isEmptyString(selection) || StringUtil.isEmptyString(sortOrder)) {
            return null;
        }

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(TABLE_NAME);
        queryBuilder.setProjectionMap(PROJECTION_MAP);
        queryBuilder.setStrict(true);
        if (dbHelper == null) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
            // Registers the cursor against the request URI so that observers notified on that URI
            // see the cursor content change.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (SQLException error) {
            Logger.error(TAG, "query error");
        }
        return cursor;

    }

    /**
     * Updates only by row id: ixbeto/3 updates the row with _id = 3, while the table URI, which
     * has a single path segment, returns -1. The selection must be non-empty but is not used in
     * the WHERE clause; a SQLException also yields -1.
     */
    @Override
    public int update(@NotNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (StringUtil.isEmptyString(selection) || values == null) {
            return -1;
        }
        if (database == null) {
            return -1;
        }
        String rowId = null;
        if (uri.getPathSegments() != null && uri.getPathSegments().size() > 1) {
            rowId = uri.getPathSegments().get(1);
        }
        if (rowId == null) {
            return -1;
        }
        int count;
        try {
            count = database.update(TABLE_NAME, values, "_id = ?", new String[] {rowId});
        } catch (SQLException error) {
            Logger.error(TAG, "error when call update");
            count = -1;
        }
        return count;
    }

    /**
     * Opens ixbeto.db at version 1 and creates the table the first time the file is opened.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        private static final String DB_NAME = TABLE_NAME + ".db";

        private static final int DB_VERSION = 1;

        public Context context;

        public DatabaseHelper(Context newContext) {
            super(newContext, DB_NAME, null, DB_VERSION);
            context = newContext;
        }

        /**
         * Every column except the autoincrement _id is TEXT NOT NULL, so an insert missing any of
         * them violates a constraint and insert returns null.
         */
        public final void createTable(SQLiteDatabase newDatabase) {
            newDatabase.execSQL("CREATE TABLE ixbeto (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,action TEXT NOT NULL, size TEXT NOT NULL, axis_x TEXT NOT NULL, axis_y TEXT NOT NULL, eclipse_major TEXT NOT NULL, eclipse_minor TEXT NOT NULL, oritation TEXT NOT NULL, time TEXT NOT NULL);");
        }

        /**
         * Called by SQLiteOpenHelper only when the database is first created; after the table
         * exists, the database file path is passed to SfpLabelUtil.applyS2Label.
         */
        @Override
        public void onCreate(SQLiteDatabase newDatabase) {
            Logger.logInfo("DatabaseHelper", "conCreate");
            if (newDatabase == null) {
                Logger.error("DatabaseHelper", "conCreate is null");
                return;
            }
            createTable(newDatabase);
            SfpLabelUtil.applyS2Label(context, newDatabase.getPath());
        }

        @Override
        public void onUpgrade(SQLiteDatabase newDatabase, int oldVersion, int newVersion) {
        }
    }
}
