/*
 * Holds one process-wide instance that reads a list of blocked package names from a JSON asset.
 * init must run first to store the application context, because getBlackList reads the asset
 * through that context. The list is loaded lazily on the first getBlackList call and cached in a
 * volatile field. An empty or missing asset, or malformed JSON, yields an empty list.
 */
package com.huawei.hiaction.hiactionconfig;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hiaction.util.StreamUtil;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigrationHelper {
    private static final String TAG = "ConfigrationHelper";
    private static final String ASSERTCONFIG = "config/touchinformation.json";
    public static final String PACKAGE_NAME_KEY = "packagename";
    private final static ConfigrationHelper CONFIGRATIONHELPER = new ConfigrationHelper();
    private volatile List<String> mBlackList;
    private volatile Context mContext;

    /**
     * Get ConfigrationHelper
     *
     * @return the shared ConfigrationHelper instance
     */
    public static ConfigrationHelper getConfigrationHelper() {
        return CONFIGRATIONHELPER;
    }

    @NonNull
    private List<String> loadAssertBlackList() {
        // Example: an asset of {"packagename": ["a.b", "c.d"]} gives the list a.b, c.d, and a
        // missing packagename key leaves the list empty.
        List<String> arrayList = new ArrayList<>();
        String blackListStr = StreamUtil.FileUtil.getFromAssets(mContext, ASSERTCONFIG);
        if (TextUtils.isEmpty(blackListStr)) {
            Logger.warn(TAG, "getFromAssets open file failed.");
            return arrayList;
        }
        try {
            JSONObject rootJsonObj = new JSONObject(blackListStr);
            JSONArray phrasesJsonArray = rootJsonObj.optJSONArray(PACKAGE_NAME_KEY);
            if (phrasesJsonArray != null) {
                int length = phrasesJsonArray.length();
                for(int index = 0; index < length; index++) {
                    arrayList.add(phrasesJsonArray.getString(index));
                }
            }
        } catch (JSONException e) {
            Logger.error(TAG, "isTouchEffective JSONException");
            // Drops entries added before the parse error, so this method returns either the full
            // list or an empty one.
            arrayList.clear();
        }
        return arrayList;
    }

    /**
     * Get black list
     *
     * @return black listed package names
     */
    @NonNull
    public List<String> getBlackList() {
        // An empty cached list counts as not loaded, so an asset that yields nothing is read again
        // on every call.
        if (mBlackList == null || mBlackList.isEmpty()) {
            mBlackList = loadAssertBlackList();
        }
        Logger.debug(TAG, "getBlackList::len: " + mBlackList.size());
        return mBlackList;
    }

    /**
     * Init ConfigrationHelper
     * @param context Context
     */
    public void init(Context context) {
        if (context == null) {
            Logger.warn(TAG, "context is null, init fail.");
            return;
        }
        // Only the first non-null context is kept; later init calls leave the stored application
        // context unchanged.
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
    }
}
