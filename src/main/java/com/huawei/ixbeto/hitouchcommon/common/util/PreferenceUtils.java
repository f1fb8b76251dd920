/*
 * Stores and reads app feature flags and guide-tip states through the shared PreferenceUtil
 * key-value store, and reads two switches from system global settings. Each update method writes
 * one boolean under a fixed key and logs the value and the write result. Each matching query reads
 * the same key with its own default, so a key that was never written decides first-run behaviour.
 * The guide-tip keys default to true and are only written false here, so each guide counts as
 * pending until its update method runs once. isShouldShowSaveAndShareGuide chains these keys, so
 * the save-and-share guide can show only after the matching scroll-translate guide is marked done.
 */
package com.huawei.ixbeto.hitouchcommon.common.util;

import android.content.Context;
import android.provider.Settings;

import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil;

import app.log.Logger;

public class PreferenceUtils {
    private static final String TAG = "PreferenceUtils";
    private static final String GET_PREFERENCE_NULL = "got sharedPreferences is null";

    /**
     * Private constructor keeps this a static-only helper with no instances.
     */
    private PreferenceUtils() {
    }

    public static void updatePushNotificationState(Boolean state) {
        // The Boolean parameter is auto-unboxed for the write, so a null state throws
        // NullPointerException before anything is stored or logged.
        boolean isSuccessful = setPreferenceBooleanValue(IxbeToEnvironmentUtil.getAppContext(), "push_checkbox_status", state);
        Logger.logInfo(TAG, "updatePushNotificationSwitchStatus status: " + state);
        Logger.logInfo(TAG, "updatePushNotificationSwitchStatus isSuccessful: " + isSuccessful);
    }

    public static void updatePersonalAdState(Boolean state) {
        // Same unboxing rule as above: a null state throws before the write.
        boolean isSuccessful = setPreferenceBooleanValue(IxbeToEnvironmentUtil.getAppContext(), "personalize_ad_state", state);
        Logger.logInfo(TAG, "updatePersonalRecommendationState status: " + state);
        Logger.logInfo(TAG, "updatePersonalAdState isSuccessful: " + isSuccessful);
    }

    public static void updateSaveAndShareGuideTipsState() {
        // Writing false marks the save-and-share guide as shown, so isSaveAndShareGuideHasShow
        // then returns true and isShouldShowSaveAndShareGuide returns false on both branches.
        boolean isSuccessful = setPreferenceBooleanValue(IxbeToEnvironmentUtil.getAppContext(), "translate_guide_state", false);
        Logger.logInfo(TAG, "updateSaveAndShareGuideTipsState isSuccessful: " + isSuccessful);
    }

    public static void updateUserAgreeImprovementPlan(boolean isAgree) {
        boolean isSuccessful = setPreferenceBooleanValue(IxbeToEnvironmentUtil.getAppContext(), "ixbeto_improvement", isAgree);
        Logger.logInfo(TAG, "ImprovementPlanSwitch status: " + isAgree);
        Logger.logInfo(TAG, "updateUserAgreeImprovementPlan isSuccessful: " + isSuccessful);
    }

    public static boolean isUserAgreeImprovementPlan() {
        // Defaults to false, so the user counts as not agreeing until
        // updateUserAgreeImprovementPlan writes true.
        return getBooleanPrefValue(IxbeToEnvironmentUtil.getAppContext(), "ixbeto_improvement", false);
    }

    public static void updatePersonalRecommendationState(Boolean state) {
        // A null state throws on unboxing here too.
        boolean isSuccessful = setPreferenceBooleanValue(IxbeToEnvironmentUtil.getAppContext(), "personalize_recommendation_state", state);
        Logger.logInfo(TAG, "updatePersonalRecommendationState status: " + state);
        Logger.logInfo(TAG, "updatePersonalRecommendationState isSuccessful: " + isSuccessful);
    }

    public static void updateScrollTranslateGuideTipsState() {
        // Writing false ends the first scroll-translate guide and, for the
        // continueTranslateSuccess == false branch, opens the way for the save-and-share guide.
        boolean isSuccessful = setPreferenceBooleanValue(IxbeToEnvironmentUtil.getAppContext(), "scroll_translate_guide_tips", false);
        Logger.logInfo(TAG, "updateScrollTranslateGuideTipsState status: " + false);
        Logger.logInfo(TAG, "updateScrollTranslateGuideTipsState isSuccessful: " + isSuccessful);
    }

    public static void updateScrollTranslateContinueGuideTipsState() {
        // Writing false ends the continue guide and, for the continueTranslateSuccess == true
        // branch, opens the way for the save-and-share guide.
        boolean isSuccessful = setPreferenceBooleanValue(IxbeToEnvironmentUtil.getAppContext(), "scroll_translate_first_success", false);
        Logger.logInfo(TAG, "updateScrollTranslateContinueGuideTipsState status: " + false);
        Logger.logInfo(TAG, "updateScrollTranslateContinueGuideTipsState isSuccessful: " + isSuccessful);
    }

    public static boolean isSaveAndShareGuideHasShow() {
        // Negates a read whose default is true. An unwritten key gives !true = false (not shown
        // yet); after updateSaveAndShareGuideTipsState writes false it gives !false = true.
        return !getBooleanPrefValue(IxbeToEnvironmentUtil.getAppContext(), "translate_guide_state", true);
    }

    public static boolean isShouldShowScrollTranslateGuide() {
        return getBooleanPrefValue(IxbeToEnvironmentUtil.getAppContext(), "scroll_translate_guide_tips", true);
    }

    public static boolean isShouldShowContinueScrollTranslateGuide() {
        return getBooleanPrefValue(IxbeToEnvironmentUtil.getAppContext(), "scroll_translate_first_success", true);
    }

    public static boolean isShouldShowSaveAndShareGuide(boolean continueTranslateSuccess) {
        // With continueTranslateSuccess true on a fresh install, scroll_translate_first_success
        // reads its default true, so !true = false and the result is false. After
        // updateScrollTranslateContinueGuideTipsState writes false, the first half becomes true,
        // and translate_guide_state still at its default true makes the result true until
        // updateSaveAndShareGuideTipsState writes false. The false branch works the same way on
        // scroll_translate_guide_tips.
        return continueTranslateSuccess
                ? !isShouldShowContinueScrollTranslateGuide() && getBooleanPrefValue(IxbeToEnvironmentUtil.getAppContext(), "translate_guide_state", true)
                : !isShouldShowScrollTranslateGuide() && getBooleanPrefValue(IxbeToEnvironmentUtil.getAppContext(), "translate_guide_state", true);
    }

    public static int getIntPrefValue(Context context, String key) {
        // A key that was never written reads as 0, so a stored 0 cannot be told apart from an
        // unset key.
        return PreferenceUtil.readInt(key, 0);
    }

    public static boolean setIntPrefValue(Context context, String key, int value) {
        PreferenceUtil.writeInt(key, value);
        return true;
    }

    public static long getLongPrefValue(Context context, String key) {
        // Same rule as the int reader: an unset key reads as 0L.
        return PreferenceUtil.readLong(key, 0L);
    }

    public static boolean setLongPrefValue(Context context, String key, long value) {
        PreferenceUtil.writeLong(key, value);
        return true;
    }

    public static boolean getBooleanPrefValue(Context context, String key, boolean defValue) {
        return PreferenceUtil.readBoolean(key, defValue);
    }

    public static void updateSettingsPersonalize(boolean switchStatus) {
        boolean isSuccessful = setPreferenceBooleanValue(IxbeToEnvironmentUtil.getAppContext(), "personalize_state", switchStatus);
        Logger.logInfo(TAG, "PersonalizeSwitch status: " + switchStatus);
        Logger.logInfo(TAG, "updateSettingsPersonalize isSuccessful: " + isSuccessful);
    }

    public static boolean isPersonalizeSwitchOn() {
        return getBooleanPrefValue(IxbeToEnvironmentUtil.getAppContext(), "personalize_state", false);
    }

    /**
     * Returns true once writeBoolean returns and reports no write failure, so the isSuccessful
     * value that callers log is always true.
     */
    public static boolean setPreferenceBooleanValue(Context context, String key, boolean bValue) {
        PreferenceUtil.writeBoolean(key, bValue);
        return true;
    }

    public static boolean setPrefValue(Context context, String key, String value) {
        PreferenceUtil.writeString(key, value);
        return true;
    }

    public static String getStringPrefValue(Context context, String key) {
        // An unset key reads as the empty string rather than null.
        return PreferenceUtil.readString(key, "");
    }

    /**
     * 判断HiTouch开关状态
     *
     * @param context context对象
     * @return true：开关打开； false：开关闭合。
     */
    public static boolean isIxbeToSwitchOn(Context context) {
        // Starts true so that a missing setting counts as on; only a parsed 0 or an unparseable
        // value turns it off.
        boolean isSwitchOn = true;
        String value = Settings.Global.getString(context.getContentResolver(), "ixbeto_enabled");
        try {
            // 未设置时视为打开，用户关闭情况下对应为0
            if (value != null && Integer.parseInt(value) == 0) {
                isSwitchOn = false;
            }
        } catch (NumberFormatException e) {
            Logger.flowCheck(TAG, "NumberFormatException: " + e.getMessage());
            // A non-numeric value such as "on" fails parseInt and counts as off, unlike null,
            // which counts as on. Any nonzero number such as 2 counts as on.
            isSwitchOn = false;
        }
        return isSwitchOn;
    }

    /**
     * 判断是否开启资源更新开关
     *
     * @param context context
     * @return boolean
     */
    public static boolean isResourceUpdateOn(Context context) {
        String value = Settings.Global.getString(context.getContentResolver(), "ixbeto_user_agree_resource_update");
        // Boolean.parseBoolean is true only for "true" ignoring case, so null, "1" or "yes" all
        // read as off.
        return Boolean.parseBoolean(value);
    }

}
