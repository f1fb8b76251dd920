/*
 * Exposes one operation to other processes through ContentProvider.call: asking the central policy
 * whether touch is effective for a given argument. When the provider is created it stores the
 * application context and initializes the central policy and the parameter utility. Every query,
 * insert, update, delete and type lookup does nothing and returns null or zero.
 */
package com.huawei.hitouch.action.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.huawei.hitouch.central.param.ParamJsonUtil;
import com.huawei.hitouch.central.policy.CentralPolicy;
import com.huawei.hitouch.central.policy.ICentralPolicy;
import com.huawei.hitouch.common.util.EnvironmentUtil;
import com.huawei.hitouch.common.util.LogUtil;

public class HiActionManagerProvider extends ContentProvider {
    private static final String TAG = HiActionManagerProvider.class.getSimpleName();

    /**
     * Stores the application context in EnvironmentUtil before CentralPolicy and ParamJsonUtil are
     * initialized. ParamJsonUtil receives null as its second argument.
     */
    @Override
    public boolean onCreate() {
        EnvironmentUtil.setAppContext(getContext().getApplicationContext());
        CentralPolicy.getCentralPolicy().init(getContext());
        ParamJsonUtil.init(getContext(), null);
        return false;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    /**
     * Handles only the isTouchEffective method. It returns a new Bundle holding, under the same
     * key, the central policy's boolean for arg, and extras are ignored. Any other method falls
     * through to ContentProvider.call, which returns null by default.
     */
    @Override
    @Nullable
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        Bundle mResultBundle;
        if ("isTouchEffective".equals(method)) {
            LogUtil.d(TAG, "call isTouchEffective...arg: " + arg);
            ICentralPolicy centralPolicy = CentralPolicy.getCentralPolicy();
            mResultBundle = new Bundle();
            mResultBundle.putBoolean("isTouchEffective", centralPolicy.isTouchEffective(arg));
            return mResultBundle;
        }
        return super.call(method, arg, extras);
    }
}
