/*
 * Exposes the touch check to other processes through a content provider whose only working entry
 * point is call with the method name isTouchEffective. onCreate initializes the shared central
 * policy with the provider context. The query, insert, update, delete and getType methods do
 * nothing and return null or zero.
 */
package com.huawei.hiaction.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hiaction.policy.CentralPolicy;
import com.huawei.hiaction.policy.ICentralPolicy;

import app.log.Logger;

public class HiActionManagerProvider extends ContentProvider {
    private static final String TAG = "HiActionManagerProvider";

    public static final String METHOD_IS_TOUCH_EFFECTIVE = "isTouchEffective";

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {

        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        Logger.debug(TAG, "onCreate");
        CentralPolicy.getCentralPolicy().init(getContext());
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
            @Nullable String selection, @Nullable String[] selectionArgs,
            @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
            @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // arg carries the JSON app description. The result is a Bundle holding one boolean under
        // the key isTouchEffective, which is false when the policy rejects the input or the
        // package.
        if (METHOD_IS_TOUCH_EFFECTIVE.equals(method)) {
            Logger.debug(TAG,"call " + METHOD_IS_TOUCH_EFFECTIVE + "...arg: " + arg);
            ICentralPolicy iCentralPolicy = CentralPolicy.getCentralPolicy();
            Bundle bundle = new Bundle();
            bundle.putBoolean(METHOD_IS_TOUCH_EFFECTIVE, iCentralPolicy.isTouchEffective(arg));
            return bundle;
        }
        // Any other method name falls through to the base ContentProvider implementation.
        return super.call(method, arg, extras);
    }

}
