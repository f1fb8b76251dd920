/*
 * Entry point for the touch check: a single shared instance, built once with a TouchPolicy, turns
 * a JSON app description into a package name and hands that name to the touch policy. init must be
 * called with a context to set up the touch policy's state before checks give policy-based
 * answers.
 */
package com.huawei.hiaction.policy;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hiaction.policy.touch.ITouchPolicy;
import com.huawei.hiaction.policy.touch.TouchPolicy;

import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class CentralPolicy implements ICentralPolicy {
    private static final String TAG = "CentralPolicy";
    private static final CentralPolicy CENTRALPOLICY =
            new CentralPolicy.Builder().touchPolicyBuilder(new TouchPolicy()).build();

    private ITouchPolicy mTouchPolicy;

    private CentralPolicy(ITouchPolicy touchPolicy) {
        mTouchPolicy = touchPolicy;
    }

    /**
     * Get CentralPolicy
     *
     * @return the shared CentralPolicy instance
     */
    public static CentralPolicy getCentralPolicy() {
        return CENTRALPOLICY;
    }

    @Override
    public void init(Context context) {
        mTouchPolicy.init(context);
    }

    @Override
    public boolean isTouchEffective(String appInfo) {
        // Returns false for null, empty or unparseable input, and when the JSON has no packageName
        // value, because optString yields an empty string for a missing key. Example:
        // {"packageName":"com.example.app"} is passed on as com.example.app.
        if (appInfo != null && !appInfo.isEmpty()) {
            String packageName = null;
            try {
                JSONObject rootJsonObj = new JSONObject(appInfo);
                packageName = rootJsonObj.optString("packageName");
            } catch (JSONException e) {
                Logger.error(TAG, "isTouchEffective JSONException exception");
            }
            if (!TextUtils.isEmpty(packageName)) {
                return mTouchPolicy.isTouchEffective(packageName);
            }
        }
        return false;
    }

    /**
     * Builder
     */
    public static class Builder {
        private ITouchPolicy mTouchPolicyTemp;

        /**
         * The builder's constructor and methods are private, so only CentralPolicy itself can
         * create instances.
         */
        private Builder() {
        }

        private Builder touchPolicyBuilder(@NonNull ITouchPolicy touchPolicyTemp) {
            mTouchPolicyTemp = touchPolicyTemp;
            return this;
        }

        private CentralPolicy build() {
            return new CentralPolicy(mTouchPolicyTemp);
        }
    }
}
