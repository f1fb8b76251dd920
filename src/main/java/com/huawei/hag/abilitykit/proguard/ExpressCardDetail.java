package com.huawei.hag.abilitykit.proguard;

import android.database.Cursor;

import com.huawei.ixbeto.express.common.ExpressExclude;

/**
 * A parcel card as the express ability hands it to the card host: one row of the express
 * provider's Express table. The courier's name and phone are left out of lists (exclusion 1) and
 * shown in the detail.
 */
public class ExpressCardDetail {
    private long id;
    private String expressNumber;
    private String expressCompany;
    private String state;
    private String source;
    private String appName;
    private String appPackage;
    @ExpressExclude(1)
    private String courierName;
    @ExpressExclude(1)
    private String courierPhone;
    private long updateTime;

    long getId() {
        return id;
    }

    static ExpressCardDetail fromCursor(Cursor cursor) {
        ExpressCardDetail detail = new ExpressCardDetail();
        detail.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        detail.expressNumber = cursor.getString(cursor.getColumnIndexOrThrow("expressNumber"));
        detail.expressCompany = cursor.getString(cursor.getColumnIndexOrThrow("expressCompany"));
        detail.state = cursor.getString(cursor.getColumnIndexOrThrow("state"));
        detail.source = cursor.getString(cursor.getColumnIndexOrThrow("source"));
        detail.appName = cursor.getString(cursor.getColumnIndexOrThrow("appName"));
        detail.appPackage = cursor.getString(cursor.getColumnIndexOrThrow("appPackage"));
        detail.courierName = cursor.getString(cursor.getColumnIndexOrThrow("courierName"));
        detail.courierPhone = cursor.getString(cursor.getColumnIndexOrThrow("courierPhone"));
        detail.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow("updateTime"));
        return detail;
    }
}
