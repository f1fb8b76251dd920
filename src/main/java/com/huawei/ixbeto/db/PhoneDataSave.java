/*
 * Keeps a single phone-token record in the "DSPhoneToken" table through NBDataSourceManager and
 * reads or writes its tokencodes string and compat flag. Every accessor first calls getODMFData,
 * which queries the table and uses the first row. Setters update that row, or insert a new row
 * when none exists, and stamp the current time. Callers share one instance from getInstance.
 * Clearing the list writes an empty token instead of deleting the row.
 */
package com.huawei.ixbeto.db;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.log.Logger;
import com.huawei.ixbeto.hitouchcommon.common.data.hwnaturalbase.NBDataSourceManager;
import com.huawei.nb.model.collectencrypt.DSHiTouchPhoneToken;
import com.huawei.nb.query.Query;

import java.util.ArrayList;
import java.util.List;

public class PhoneDataSave {
    public static final String COMPAT_KEY = "compat";
    private static final int PHONE_INFO_LIST_INIT_SIZE = 100;
    private static final String PHONE_TABLE_NAME = "DSPhoneToken";
    public static final String PHONE_TOKEN_NAME = "tokenInfos";
    private static final String TAG = "PhoneDataSave";
    public static final String TOKEN_KEY = "tokencodes";
    private static PhoneDataSave mInstance;
    /**
     * Taken from the manager's shared instance when this object is built; every query, update and
     * insert goes through it.
     */
    private NBDataSourceManager nbDataSourceManager = NBDataSourceManager.getInstance();

    /**
     * Locking on the class means concurrent first calls build only one instance; the context of
     * the first call is the only one that reaches the constructor.
     */
    public static PhoneDataSave getInstance(Context context) {
        PhoneDataSave phoneDataSave;
        synchronized (PhoneDataSave.class) {
            if (mInstance == null) {
                mInstance = new PhoneDataSave(context);
            }
            phoneDataSave = mInstance;
        }
        return phoneDataSave;
    }

    public PhoneDataSave(Context context) {
    }

    public List<PhoneInfo> getPhoneDataList(Context context) {
        List<PhoneInfo> tmpList = new ArrayList<>();
        // A null context returns an empty list without touching the table.
        if (context == null) {
            return tmpList;
        }
        String decryptInfo = getTokenKey();
        // The length check guarantees both substrings exist: for "abcdefghij" the log shows
        // "abc****ghij".
        if (!TextUtils.isEmpty(decryptInfo) && decryptInfo.length() > 6) {
            Logger.i(TAG, "decrypt content is: " + decryptInfo.substring(0, 3) + "****" + decryptInfo.substring(decryptInfo.length() - 4));
        }
        // The stored list is not decrypted here, so the JSON to parse is always empty.
        String strJson = "";
        if (TextUtils.isEmpty(strJson)) {
            Logger.w(TAG, "getPhoneDataList strJson is empty.");
            return tmpList;
        }
        Logger.d(TAG, "getPhoneDataList strJson not empty");
        // The TypeToken keeps the generic List<PhoneInfo> type, so Gson builds PhoneInfo elements.
        return (List) new Gson().fromJson(strJson, new TypeToken<List<PhoneInfo>>() {
        }.getType());
    }

    public void setPhoneDataList(List<PhoneInfo> list, Context context) {
        // A null or empty list clears the stored token by writing an empty string.
        if (list == null || list.isEmpty()) {
            Logger.w(TAG, "setPhoneDataList data is null.");
            removeTokenKey();
            return;
        }
        String encryptInfo = new Gson().toJson(list);
        Logger.d(TAG, "strJson length is:" + encryptInfo.length());
        Logger.d(TAG, "setPhoneDataList strJson is empty ?  " + TextUtils.isEmpty(encryptInfo));
    }

    public void setPhoneToken(Context context, String encryptInfo) {
        setTokenKey(encryptInfo);
    }

    /**
     * Returns "" when the table has no row.
     */
    public String getTokenKey() {
        DSHiTouchPhoneToken odmfData = getODMFData(this.nbDataSourceManager);
        if (odmfData != null) {
            Logger.i(TAG, "phoneToken is not null");
            return odmfData.getTokencodes();
        }
        return "";
    }

    /**
     * Update-or-insert: an existing row gets the new token and timestamp, while a new row also
     * starts with compat 0.
     */
    public void setTokenKey(String encryptInfo) {
        DSHiTouchPhoneToken odmfData = getODMFData(this.nbDataSourceManager);
        if (odmfData != null) {
            odmfData.setTokencodes(encryptInfo);
            odmfData.setTimestamp(System.currentTimeMillis());
            this.nbDataSourceManager.update(PHONE_TABLE_NAME, odmfData);
            return;
        }
        DSHiTouchPhoneToken digestInfoEntity = new DSHiTouchPhoneToken();
        digestInfoEntity.setTimestamp(System.currentTimeMillis());
        digestInfoEntity.setCompat(0);
        digestInfoEntity.setTokencodes(encryptInfo);
        this.nbDataSourceManager.insert(PHONE_TABLE_NAME, digestInfoEntity);
    }

    private void removeTokenKey() {
        // Writing "" keeps the row and leaves its compat flag as it was.
        setTokenKey("");
    }

    /**
     * Sets compat to 1 on the first row, or inserts a row with compat 1 and empty tokencodes.
     */
    public void setCompatTag(int compat) {
        DSHiTouchPhoneToken odmfData = getODMFData(this.nbDataSourceManager);
        if (odmfData != null) {
            odmfData.setCompat(1);
            odmfData.setTimestamp(System.currentTimeMillis());
            this.nbDataSourceManager.update(PHONE_TABLE_NAME, odmfData);
            return;
        }
        DSHiTouchPhoneToken digestInfoEntity = new DSHiTouchPhoneToken();
        digestInfoEntity.setTimestamp(System.currentTimeMillis());
        digestInfoEntity.setCompat(1);
        digestInfoEntity.setTokencodes("");
        this.nbDataSourceManager.insert(PHONE_TABLE_NAME, digestInfoEntity);
    }

    public boolean getCompatTag(Context context) {
        DSHiTouchPhoneToken odmfData = getODMFData(this.nbDataSourceManager);
        if (odmfData != null) {
            // Only a stored compat of 1 counts as true; with no row the result is false.
            return odmfData.getCompat().intValue() == 1;
        }
        return false;
    }

    public void resetPhoneTokenList(Context context) {
        removeTokenKey();
        Logger.d(TAG, "resetPhoneTokenList");
    }

    private DSHiTouchPhoneToken getODMFData(NBDataSourceManager nbDataSourceManager) {
        // Selects every row, but only the first is used, so every accessor ignores any later rows.
        List result = nbDataSourceManager.query(PHONE_TABLE_NAME, Query.select(DSHiTouchPhoneToken.class));
        if (result == null || result.size() == 0) {
            return null;
        }
        return (DSHiTouchPhoneToken) result.get(0);
    }
}
