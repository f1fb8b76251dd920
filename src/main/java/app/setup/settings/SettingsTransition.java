/*
 * Manages the "ixbeto_enabled" switch and copies a few settings from the Global table into the
 * owner user's Secure settings. updateSettings and isSettingsOk first make sure the Global switch
 * has a value, then run migrateSettings through the singleton. Each migrate step copies a key only
 * when the owner's Secure value is missing and a Global value exists. isNeedStart reads the switch
 * through a fallback chain, and setIxbetoEnabled writes it.
 */
package app.setup.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil;

import app.log.Logger;
import app.util2.UserUtils;

/**
 * 设置修改相关功能
 *
 */
public class SettingsTransition {
    /**
     * log tag
     */
    private static final String TAG = "SettingsTransition";

    /**
     * LOCK
     */
    public static final Object LOCK = new Object();

    /**
     * Instance
     */
    public static volatile SettingsTransition sInstance;

    /**
     * getInstance
     *
     * @return SettingsTransition
     */
    public static SettingsTransition getInstance() {
        // The whole check-and-create runs under the lock, so concurrent callers share one
        // instance; the lock is taken on every call.
        synchronized (LOCK) {
            if (sInstance == null) {
                sInstance = new SettingsTransition();
            }
        }
        return sInstance;
    }

    /**
     * updateSettings
     *
     * @param context Context
     */
    public void updateSettings(Context context) {
        Logger.debug(TAG, "updateSettings");
        // A null context does nothing, not even writing the default.
        if (context == null) {
            return;
        }
        // 1）设置默认值
        initDefaultEnabled(context.getContentResolver());
        // 2）迁移设置值
        getInstance().migrateSettings(context);
    }

    /**
     * initDefaultEnabled
     *
     * @param cr ContentResolver
     */
    public void initDefaultEnabled(ContentResolver cr) {
        // -1 marks a value that is absent or not an integer. Only in that case is 1 written, so an
        // explicit 0 is kept.
        int value = Settings.Global.getInt(cr, "ixbeto_enabled", -1);
        if (value == -1) {
            Settings.Global.putInt(cr, "ixbeto_enabled", 1);
        }
    }

    /**
     * migrateSettings
     *
     * @param context Context
     */
    public final void migrateSettings(Context context) {
            Logger.debug(TAG, " init: CurrentUserId = " + UserUtils.getCurrentUserId());
            // Keys are copied for the owner user, not the current one. ixbeto_enabled is tried
            // first as a string, then as an int; the int pass writes only if the owner's value
            // still reads as -1.
            migrateStringSetting(context, "ixbeto_enabled");
            migrateStringSetting(context, "ixbeto_user_agreement");
            migrateStringSetting(context, "agreed_terms_agreement_version");
            migrateStringSetting(context, "single_hand_mode");
            // Once migration finishes, Global ixbeto_enabled is set to 1 on every call, whatever
            // it held before, including 0.
            migrateIntSetting(context, "ixbeto_enabled");
            //新增缺省打开
            Settings.Global.putInt(context.getContentResolver(), "ixbeto_enabled", 1);
    }

    /**
     * migrateStringSetting
     *
     * @param context Context
     * @param name String
     */
    public final void migrateStringSetting(Context context, String name) {
            // Any owner value that is not null, even an empty string, stops the copy; the Global
            // table is read only when the owner value is null.
            String value = SecureSettings.getStringForUser(context.getContentResolver(),
                    name, UserUtils.getOwnerUserId());
            Logger.logInfo(TAG, " OwnerUser.getString name: " + name + "value is: " + value);
            if (value != null) {
                return;
            }
            value = Settings.Global.getString(context.getContentResolver(), name);
            Logger.debug(TAG, " Global.getString name: " + name + "value is: " + value);
            if (value != null) {
                SecureSettings.putStringForUser(context.getContentResolver(), name, value,
                        UserUtils.getOwnerUserId());
            }
    }

    /**
     * migrateIntSetting
     *
     * @param context Context
     * @param name String
     */
    public final void migrateIntSetting(Context context, String name) {
            // -1 doubles as the missing marker, so a stored -1 counts as absent and a Global -1 is
            // never copied.
            int value = SecureSettings.getIntForUser(context.getContentResolver(),
                    name, -1, UserUtils.getOwnerUserId());
            Logger.logInfo(TAG, " OwnerUser.getInt name: " + name + "value is: " + value);
            if (value != -1) {
                return;
            }
            value = Settings.Global.getInt(context.getContentResolver(), name, -1);
            Logger.debug(TAG, " Global.getInt name: " + name + "value is: " + value);
            if (value != -1) {
                SecureSettings.putIntForUser(context.getContentResolver(), name, value,
                        UserUtils.getOwnerUserId());
            }
    }

    /**
     * isSettingsOk
     *
     * @return boolean
     */
    public boolean isSettingsOk() {
        // 进程启动设置值为启动状态
        initDefaultEnabled(IxbeToEnvironmentUtil.getAppContext().getContentResolver());
        // The default is written before this check, so a Global value that was absent reads as 1
        // in the owner fallback of isNeedStart. Migration runs only when starting is allowed.
        boolean isNeedStart = isNeedStart();
        if (!isNeedStart) {
            Logger.error(TAG, "isSettingsOK: isNeedStart false.");
            return false;
        }
        Logger.debug(TAG, "isSettingsOK: isNeedStart true.");
        // 迁移设置
        getInstance().migrateSettings(IxbeToEnvironmentUtil.getAppContext());
        return true;
    }

    /**
     * isNeedStart
     *
     * @return boolean
     */
    public final boolean isNeedStart() {
        ContentResolver cr = IxbeToEnvironmentUtil.getAppContext().getContentResolver();
        // The current user's Secure value takes priority; when it is present, only the exact
        // string "1" means enabled.
        String enableStatus = SecureSettings.getString(cr, "ixbeto_enabled");
        Logger.debug(TAG, "isNeedStart getString name: " + enableStatus);
        if (enableStatus != null) {
            return isTrueValue(enableStatus);
        }
        // 若数据未迁移，从global表获取，需要判断当前用户是否为owner
        if (UserUtils.isCurrentOwner()) {
            // With no Secure value, the owner falls back to the Global table. Any other user is
            // treated as enabled.
            String enabled = Settings.Global.getString(IxbeToEnvironmentUtil.getAppContext()
                    .getContentResolver(), "ixbeto_enabled");
            return isTrueValue(enabled);
        }
        // 未迁移且非owner，默认返回true
        return true;
    }

    /**
     * parse setting value to boolean result
     *
     * @param enableStatus String
     * @return boolean
     */
    public final boolean isTrueValue(String enableStatus) {
        // Null, empty, "0", "true" and " 1" all give false.
        if (TextUtils.isEmpty(enableStatus)) {
            return false;
        }
        if (enableStatus.equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * 设置开关状态
     *
     * @param cr ContentResolver
     * @param value 1 or 0
     */
    public void setIxbetoEnabled(ContentResolver cr, int value) {
        // The current user's Secure value is always written. Global is written only when enabling,
        // so setting 0 leaves Global unchanged.
        SecureSettings.putInt(cr, "ixbeto_enabled", value);
        if (value == 1) {
            Settings.Global.putInt(cr, "ixbeto_enabled", value);
        }
    }
}
