package com.huawei.hag.abilitykit.proguard;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The parcels store behind ExpressProvider: the Express table and the ExpressHistory table that
 * keeps deleted parcels, with the columns the provider reads and writes.
 */
public class ExpressDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "express.db";

    private static final int DATABASE_VERSION = 1;

    private static ExpressDatabaseHelper instance;

    private ExpressDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized ExpressDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ExpressDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS Express (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "expressNumber TEXT, expressCompany TEXT, state TEXT, source TEXT, appName TEXT, "
                + "appPackage TEXT, courierName TEXT, courierPhone TEXT, createTime INTEGER, updateTime INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS ExpressHistory (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "expressNumber TEXT, expressCompany TEXT, state TEXT, source TEXT, originTime TEXT, "
                + "createTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
