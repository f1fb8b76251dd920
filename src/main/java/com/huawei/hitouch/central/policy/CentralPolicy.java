/*
 * Decides whether a touch is effective for an app by reading a package name from a JSON string and
 * passing it, with the top activity's class name when that activity belongs to the same package,
 * to one shared touch policy. A static initializer creates the only instance with a default touch
 * policy, and callers reach it through getCentralPolicy. init forwards a Context to that same
 * policy object.
 */
package com.huawei.hitouch.central.policy;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hitouch.central.param.ParamJsonUtil;
import com.huawei.hitouch.central.policy.touch.DefaultTouchPolicy;
import com.huawei.hitouch.central.policy.touch.TouchPolicy;
import com.huawei.hitouch.common.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class CentralPolicy implements ICentralPolicy {
    private static final String TAG = CentralPolicy.class.getSimpleName();

    /**
     * Set once by the private constructor; both interface methods delegate to it.
     */
    private TouchPolicy mTouchPolicy;

    private static final CentralPolicy CENTRALPOLICY;

    static {
        TouchPolicyBuilder builder = new TouchPolicyBuilder((byte) 0);
        builder.touchPolicy = new DefaultTouchPolicy();
        CENTRALPOLICY = new CentralPolicy(builder.touchPolicy);
    }

    public static CentralPolicy getCentralPolicy() {
        return CENTRALPOLICY;
    }

    private CentralPolicy(TouchPolicy policy) {
        mTouchPolicy = policy;
    }

    @Override
    public final void init(Context context) {
        mTouchPolicy.init(context);
    }

    @Override
    public final boolean isTouchEffective(String nlpText) {
        // Null or empty input counts as not effective, and no parsing is attempted.
        if (nlpText == null || nlpText.isEmpty()) {
            return false;
        }

        String pkgName  = null;
        String className = null;
        try {
            JSONObject jsonObject = new JSONObject(nlpText);
            pkgName = jsonObject.optString("packageName");
            ComponentName topComponent = ParamJsonUtil.getTopComponent();
            // className stays null unless the top component is in the requested package, so a
            // foreground activity from another app passes only the package name.
            if (topComponent != null && TextUtils.equals(topComponent.getPackageName(), pkgName)) {
                className = topComponent.getClassName();
            }
        } catch (final JSONException e) {
            LogUtil.e(TAG, "isTouchEffective JSONException exception: " + e.getMessage());
        }
        // optString gives an empty string for a missing key, and pkgName stays null if parsing
        // threw, so both cases end here with false.
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        return mTouchPolicy.checkTouchEffective(pkgName, className);
    }
}
