package com.huawei.hag.abilitykit.proguard;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The older digest store behind DigestProvider: one "digest" table whose columns follow the
 * device data service's digest record, in the order DigestProvider writes its backup rows.
 */
public class DigestDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "digest.db";

    private static final int DATABASE_VERSION = 1;

    private static final String[] COLUMNS = {"Id", "Title", "PageUrl", "ServerId", "MhtUtl", "Thumbnail",
        "HtmlPath", "Createdtime", "ComeFrom", "LocalUrl", "Excerpt", "UniqueFlag", "IsLoaded", "Deleted",
        "ThumbnailUrl", "IsImgLoaded", "IsUpload", "IsDownload", "SyncCount", "Extra", "PkgName", "Source",
        "SourceTime", "Params", "IsMhtHastitle", "HtmlDigest"};

    public DigestDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public String[] getColumnNames() {
        return COLUMNS.clone();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS digest (Id INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT, "
                + "PageUrl TEXT, ServerId TEXT, MhtUtl TEXT, Thumbnail TEXT, HtmlPath TEXT, Createdtime TEXT, "
                + "ComeFrom TEXT, LocalUrl TEXT, Excerpt TEXT, UniqueFlag TEXT, IsLoaded TEXT, Deleted INTEGER, "
                + "ThumbnailUrl TEXT, IsImgLoaded INTEGER, IsUpload INTEGER, IsDownload INTEGER, SyncCount INTEGER, "
                + "Extra TEXT, PkgName TEXT, Source TEXT, SourceTime TEXT, Params TEXT, IsMhtHastitle TEXT, "
                + "HtmlDigest TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
