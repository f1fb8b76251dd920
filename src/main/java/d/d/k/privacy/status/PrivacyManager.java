/*
 * A singleton that reports whether the privacy policy was agreed. It delegates to
 * PrivacyPreferences.isUserAgreedPrivacyPolicy and logs the result. The instance is created lazily
 * through a holder class.
 */
package d.d.k.privacy.status;

import android.content.Context;

import app.log.Logger;
import app.privacy.locale.PrivacyPreferences;

/**
 * 隐私政策管理类，用于读取数据库中是否勾选隐私政策使用信息。
 *
 */
public class PrivacyManager {
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialised, on the first getInstance call. JVM
         * class initialisation makes this creation thread-safe.
         */
        public static final PrivacyManager INSTANCE = new PrivacyManager();

        public static PrivacyManager getInstance() {
            return INSTANCE;
        }
    }

    public static PrivacyManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The class holds no fields, so any separately constructed instance behaves the same as the
     * shared one.
     */
    public PrivacyManager() {
    }

    /**
     * 判断是否已勾选隐私政策同意
     *
     * @param context 外部应用上下文信息
     */
    public boolean isAgreed(Context context) {
        boolean chosen = PrivacyPreferences.isUserAgreedPrivacyPolicy(context);
        Logger.logInfo("PrivacyManager", "isAgreed:" + chosen);
        return chosen;
    }
}
