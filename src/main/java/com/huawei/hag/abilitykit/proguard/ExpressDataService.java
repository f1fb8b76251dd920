package com.huawei.hag.abilitykit.proguard;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.log.Logger;
import com.huawei.nb.model.collectencrypt.DSExpress;
import com.huawei.nb.query.Query;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The express ability's parcel cards, kept in the express provider's Express table.
 */
public final class ExpressDataService {
    private static final String TAG = "ExpressDataService";

    private static final Uri COUNT_URI = Uri.withAppendedPath(ExpressUris.EXPRESS_CONTENT_URI, "count");

    private static final String[] CARD_COLUMNS = {
        "expressNumber", "expressCompany", "source", "appName", "appPackage", "courierName", "courierPhone"
    };

    private ExpressDataService() {
    }

    /**
     * The parcels in the state, all of them for -1.
     */
    public static int getCount(Context context, int state) {
        boolean all = state == -1;
        Cursor cursor = context.getContentResolver().query(COUNT_URI, null, all ? null : "state = ?",
                all ? null : new String[]{String.valueOf(state)}, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public static ExpressCardDetail getCardDetail(Context context, long rowId, boolean isFromOuter) {
        List<ExpressCardDetail> cards = query(context,
                ContentUris.withAppendedId(ExpressUris.EXPRESS_CONTENT_URI, rowId), null, null, 0, 1);
        return cards.isEmpty() ? null : cards.get(0);
    }

    public static ExpressCardDetail getCardDetailByNumber(Context context, String expressNumber) {
        List<ExpressCardDetail> cards = query(context, ExpressUris.EXPRESS_CONTENT_URI, "expressNumber = ?",
                new String[]{expressNumber}, 0, 1);
        return cards.isEmpty() ? null : cards.get(0);
    }

    /**
     * The newest parcels first, from index on, in the listed states (any state for null).
     */
    public static List<ExpressCardDetail> getCardList(Context context, int[] stateList, int index, int count,
            boolean isFromOuter) {
        String selection = null;
        String[] args = null;
        if (stateList != null) {
            selection = "state in (" + TextUtils.join(",", Collections.nCopies(stateList.length, "?")) + ")";
            args = new String[stateList.length];
            for (int i = 0; i < stateList.length; i++) {
                args[i] = String.valueOf(stateList[i]);
            }
        }
        return query(context, ExpressUris.EXPRESS_CONTENT_URI, selection, args, index, count);
    }

    /**
     * The new parcel's row id; 0 without a number or when the store isn't ready, -2 when the
     * number is already saved.
     */
    public static long addExpress(Context context, JSONObject object) {
        String expressNumber = object.optString("expressNumber");
        if (TextUtils.isEmpty(expressNumber)) {
            return 0;
        }
        if (getCardDetailByNumber(context, expressNumber) != null) {
            Logger.info(TAG, "addExpress, already saved");
            return -2;
        }
        ContentValues values = new ContentValues();
        for (String column : CARD_COLUMNS) {
            if (object.has(column)) {
                values.put(column, object.optString(column));
            }
        }
        values.put("state", object.optString("state", "0"));
        long now = System.currentTimeMillis();
        values.put("createTime", now);
        values.put("updateTime", now);
        Uri uri = context.getContentResolver().insert(ExpressUris.EXPRESS_CONTENT_URI, values);
        return uri == null ? 0 : ContentUris.parseId(uri);
    }

    public static boolean updateStatus(Context context, long rowId, String status) {
        ContentValues values = new ContentValues();
        values.put("state", status);
        values.put("updateTime", System.currentTimeMillis());
        return context.getContentResolver().update(ExpressUris.EXPRESS_CONTENT_URI, values, "_id = ?",
                new String[]{String.valueOf(rowId)}) > 0;
    }

    /**
     * Run once the network is back: the saved parcels would be checked with the express
     * server, which this machine doesn't have, so they are only counted.
     */
    public static void checkOldData() {
        Logger.info(TAG, "checkOldData, parcels: "
                + ExpressDbHelper.getInstance().queryList(Query.select(DSExpress.class)).size());
    }

    private static List<ExpressCardDetail> query(Context context, Uri uri, String selection, String[] args,
            int index, int count) {
        List<ExpressCardDetail> cards = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, null, selection, args, null);
        if (cursor == null) {
            return cards;
        }
        try {
            if (cursor.moveToPosition(index)) {
                do {
                    cards.add(ExpressCardDetail.fromCursor(cursor));
                } while (cards.size() < count && cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return cards;
    }
}
