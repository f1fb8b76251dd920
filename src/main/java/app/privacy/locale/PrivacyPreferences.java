/*
 * Keeps privacy-policy consent as strings in a private SharedPreferences file named
 * "privacy_policy". setPrivacyAgreed and setPrivacyDisagreed each write a consent flag, the fixed
 * version string and the current epoch time through setStringPreference. isUserAgreedPrivacyPolicy
 * reads the flag back through getStringPreference. Each read and write is logged with its key and
 * value.
 */
package app.privacy.locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.log.Logger;

/**
 * 读写SharedPreferences数据的类，用于隐私政策sp的读写。
 *
 */
public class PrivacyPreferences {
    /**
     * Holds "true" after agreement and "false" after disagreement, and isUserAgreedPrivacyPolicy
     * reads it as the agreement flag.
     */
    private static final String SHOULD_SHOW_POLICY = "should_show_privacy_policy";

    private static final String AGREED_PRIVACY_POLICY_VERSION = "agreed_privacy_policy_version";

    private static final String TIME_OF_AGREED = "time_of_agreed_privacy_policy";

    /**
     * Unlike the other keys, this one is public.
     */
    public static final String DISAGREED_PRIVACY_POLICY_VERSION =
            "disagreed_privacy_policy_version";

    private static final String TIME_OF_DISAGREED = "time_of_disagreed_privacy_policy";

    /**
     * 检测用户是否同意"隐私政策"
     *
     * @param context 外部应用上下文信息
     * @return true:同意 false:不同意
     */
    public static boolean isUserAgreedPrivacyPolicy(Context context) {
        // Boolean.valueOf yields true only for "true", ignoring case. A missing key returns the
        // default "false", so a user who never chose counts as not agreed.
        boolean flag =
                Boolean.valueOf(
                        getStringPreference(
                                context,
                                "privacy_policy",
                                SHOULD_SHOW_POLICY,
                                String.valueOf(false)));
        Logger.logInfo("GlobalSettingDatabase", "isUserAgreedPrivacyPolicy: " + flag);
        return flag;
    }

    /**
     * 对数据库数据进行查询操作
     *
     * @param packageName sp文件名
     * @param key 供查询的字段名
     * @param defaultValue 查询默认值
     * @return 查询结果
     */
    public static String getStringPreference(
            Context context, String packageName, String key, String defaultValue) {
        // Stays null only when getSharedPreferences returns null. Otherwise it takes the stored
        // value or defaultValue.
        String value = null;
        // The packageName argument is used as the preferences file name.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                packageName, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            value = sharedPreferences.getString(key, defaultValue);
        }
        Logger.logInfo(
                "GlobalSettingDatabase",
                "getStringPreference: preferenceName:"
                        + packageName
                        + ", key:"
                        + key
                        + ", defaultValue:"
                        + defaultValue
                        + ", value:"
                        + value);
        return value;
    }

    /**
     * 更新数据库的内容
     *
     * @param packageName sp文件名
     * @param key 更新的字段名
     * @param value 需要更新的字段名对应的字段值
     */
    public static boolean setStringPreference(
            Context context, String packageName, String key, String value) {
        Logger.logInfo(
                "GlobalSettingDatabase",
                "setStringPreference: preferenceName"
                        + packageName
                        + ", key:"
                        + key
                        + ", value:"
                        + value);
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                packageName, Context.MODE_PRIVATE);
        // A null or empty key writes nothing and returns false.
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            // commit writes synchronously and reports whether the write succeeded.
            return editor.commit();
        }
        return false;
    }

    /**
     * 设置已勾选“同意”隐私政策标识
     *
     * @param context 外部应用上下文信息
     */
    public static void setPrivacyAgreed(Context context) {
        long currentTime = System.currentTimeMillis();
        Logger.logInfo(
                "GlobalSettingDatabase",
                "User has agreed the privacy policy. version:"
                        + "20200318"
                        + " .Time:"
                        + currentTime);

        // The results of these three separate commits are not checked. The flag is written first.
        setStringPreference(context, "privacy_policy", SHOULD_SHOW_POLICY, "true");
        setStringPreference(context, "privacy_policy",
                AGREED_PRIVACY_POLICY_VERSION, "20200318");
        setStringPreference(context, "privacy_policy",
                TIME_OF_AGREED, String.valueOf(currentTime));
    }

    /**
     * 设置已勾选“不同意”隐私政策标识
     *
     * @param context 外部应用上下文信息
     */
    public static void setPrivacyDisagreed(Context context) {
        long currentTime = System.currentTimeMillis();
        Logger.logInfo(
                "GlobalSettingDatabase",
                "User has disagreed the privacy policy. version:"
                        + "20200318"
                        + " .Time:"
                        + currentTime);

        // Only the disagreed version and time keys are written. The agreed version and time keys
        // keep any earlier values, so both sets can exist together.
        setStringPreference(
                context, "privacy_policy", SHOULD_SHOW_POLICY, "false");
        setStringPreference(context,
                "privacy_policy",
                DISAGREED_PRIVACY_POLICY_VERSION,
                "20200318");
        setStringPreference(context,
                "privacy_policy",
                TIME_OF_DISAGREED,
                String.valueOf(currentTime));
    }
}
