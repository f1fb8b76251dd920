/*
 * Serves a token code string through ContentProvider.call. It reads the code from the first
 * DSHiTouchPhoneToken record of an NBDataSourceManager source, or stores a caller's value through
 * PhoneDataSave. query and the other CRUD methods do nothing and return null or 0. Each call
 * fetches the data-source manager again. "getTokenCode" works without extras, while every other
 * method needs a non-null bundle.
 */
package com.huawei.ixbeto.expressmodule.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.log.Logger;
import com.huawei.ixbeto.db.PhoneDataSave;
import com.huawei.ixbeto.hitouchcommon.common.data.hwnaturalbase.NBDataSourceManager;
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil;
import com.huawei.nb.model.collectencrypt.DSHiTouchPhoneToken;
import com.huawei.nb.query.Query;

import java.util.List;

public class TokenCodeProvider extends ContentProvider {

    public NBDataSourceManager dataSourceManager;

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle bundle) {
        // The superclass result is discarded; the reply is built here.
        super.call(method, arg, bundle);
        Bundle result = new Bundle();
        dataSourceManager = NBDataSourceManager.getInstance();
        if ("getTokenCode".equals(method)) {
            List tokens =
                    dataSourceManager.query("DSPhoneToken",
                            Query.select(DSHiTouchPhoneToken.class));
            // When no token is stored, null is returned rather than an empty bundle; otherwise
            // only the first record's codes are sent under "tokencode".
            if (tokens == null || tokens.size() == 0) {
                return null;
            }
            result.putString("tokencode", ((DSHiTouchPhoneToken) tokens.get(0)).getTokencodes());
            return result;
        } else if (bundle == null) {
            Logger.info("DSPhoneToken", "extras is null");
            return new Bundle();
        } else {
            if ("saveTokenCode".equals(method)) {
                // The cast assumes the "tokencode" extra is a String; "savesuccess" is true even
                // when the extra was absent and nothing was stored.
                if (bundle.get("tokencode") != null) {
                    PhoneDataSave.getInstance(IxbeToEnvironmentUtil.getAppContext())
                            .setTokenKey((String) bundle.get("tokencode"));
                }
                result.putBoolean("savesuccess", true);
                return result;
            }
            // Unknown methods that carry extras get null.
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
