package com.huawei.hag.abilitykit.proguard;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the database of parcel companies (table ExpressCompany) that ExpressProvider serves.
 */
public class CompanyDatabaseManager {
    private static final String DATABASE_NAME = "express_company.db";

    private static CompanyDatabaseManager instance;

    private final SQLiteOpenHelper openHelper;

    private CompanyDatabaseManager(Context context) {
        openHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS ExpressCompany "
                        + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, expressCompany TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onCreate(db);
            }
        };
    }

    public static synchronized CompanyDatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new CompanyDatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return openHelper.getWritableDatabase();
    }
}
