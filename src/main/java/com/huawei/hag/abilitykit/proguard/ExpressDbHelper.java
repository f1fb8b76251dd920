package com.huawei.hag.abilitykit.proguard;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil;
import com.huawei.nb.model.collectencrypt.DSExpress;
import com.huawei.nb.query.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * The parcels as data-service records, over the express provider's Express table: deleting goes
 * through the provider, which keeps the parcel in its history.
 */
public final class ExpressDbHelper {
    private static final ExpressDbHelper INSTANCE = new ExpressDbHelper();

    private ExpressDbHelper() {
    }

    public static ExpressDbHelper getInstance() {
        return INSTANCE;
    }

    public boolean deleteById(long rowId) {
        return resolver().delete(ContentUris.withAppendedId(ExpressUris.EXPRESS_CONTENT_URI, rowId), null, null) > 0;
    }

    /**
     * The parcels that meet the query; empty when the provider isn't ready.
     */
    public List<DSExpress> queryList(Query query) {
        List<DSExpress> list = new ArrayList<>();
        Cursor cursor = resolver().query(ExpressUris.EXPRESS_CONTENT_URI, null, null, null, null);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                DSExpress express = new DSExpress();
                express.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                express.setExpressNumber(cursor.getString(cursor.getColumnIndexOrThrow("expressNumber")));
                express.setExpressCompany(cursor.getString(cursor.getColumnIndexOrThrow("expressCompany")));
                String state = cursor.getString(cursor.getColumnIndexOrThrow("state"));
                express.setMState(!TextUtils.isEmpty(state) && TextUtils.isDigitsOnly(state) ? Integer.valueOf(state) : null);
                if (query.matches(express)) {
                    list.add(express);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static ContentResolver resolver() {
        return IxbeToEnvironmentUtil.getAppContext().getContentResolver();
    }
}
