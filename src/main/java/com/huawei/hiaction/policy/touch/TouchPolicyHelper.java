/*
 * Decides whether touch is effective for a package using a shared blacklist and GameDetect. init
 * stores the application context and the blacklist only on its first call with non-null arguments,
 * and every check returns true until then. After init, a package is effective only when it is not
 * on the blacklist and is not detected as a game.
 */
package com.huawei.hiaction.policy.touch;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.ixbeto.hitouchcommon.common.policy.GameDetect;

import app.log.Logger;

import java.util.List;

public final class TouchPolicyHelper {
    private static final String TAG = "TouchPolicyHelper";

    private static final TouchPolicyHelper TOUCH_POLICY_HELPER = new TouchPolicyHelper();

    private static final TouchEnviroment TOUCH_ENVIROMENT = new TouchEnviroment();

    private Context mContext;

    /**
     * Get TouchPolicyHelper
     *
     * @return the shared TouchPolicyHelper instance
     */
    public static TouchPolicyHelper getTouchPolicyHelper() {
        return TOUCH_POLICY_HELPER;
    }

    /**
     * Init TouchPolicy
     *
     * @param blackListApp black listed app
     * @param context context
     */
    public void init(List<String> blackListApp, Context context) {
        if (blackListApp == null || context == null) {
            Logger.warn(TAG, "blackListApp or context is null, init fail.");
            return;
        }
        // The null check on the stored context also acts as a run-once guard: later calls with a
        // different list do not replace the first blacklist.
        if (mContext == null) {
            mContext = context.getApplicationContext();
            TOUCH_ENVIROMENT.initBlackList(blackListApp);
        }
    }

    /**
     * Whether touch is effective for the given package
     *
     * @param packageName packageName
     * @return ret
     */
    public boolean isTouchEffective(String packageName) {
        // Checks made before init has stored a context, or with a null package, are answered true
        // rather than blocked.
        if (mContext == null || packageName == null) {
            Logger.warn(TAG, "prams is null, do not check, return true indirect.");
            return true;
        }
        // touch is effective unless the app is black listed or is a game
        return !TOUCH_ENVIROMENT.isTouchEnviromentRestricted(packageName) &&
                !GameDetect.isGameType(mContext, packageName);
    }

    /**
     * Touch Enviroment
     */
    public static final class TouchEnviroment {
        /**
         * Volatile, so a list set by init on one thread is visible to checks running on another.
         */
        private volatile List<String> mBlackListApp;

        private TouchEnviroment(){
        }

        private void initBlackList(@NonNull List<String> blackListApp) {
            mBlackListApp = blackListApp;
        }

        private boolean isTouchEnviromentRestricted(@NonNull String packageName) {
            return packageCheck(packageName);
        }

        private boolean isBlackListApp(String packageName) {
            // Matches by exact string equality through contains; a null list before init means
            // nothing is blacklisted.
            return mBlackListApp != null && mBlackListApp.contains(packageName);
        }

        private boolean packageCheck(@NonNull String packageName) {
            boolean isBlackListApp = isBlackListApp(packageName);
            Logger.debug(TAG, "isBlackListApp: " + isBlackListApp);
            return isBlackListApp;
        }
    }
}
