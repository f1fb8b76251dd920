package app.setup.settings;

import android.content.ContentResolver;

import com.huawei.android.provider.SettingsEx;

import app.util2.UserUtils;

/**
 * 设置工具类
 */
public class SecureSettings {
    /**
     * 获取设置
     *
     * @param cr   ContentResolver
     * @param name String
     * @return String
     */
    public static String getString(ContentResolver cr, String name) {
        // Reads for the current user; getStringForUser does the same read for an explicit user id.
        return SettingsEx.Secure.getStringForUser(cr, name, UserUtils.getCurrentUserId());
    }

    /**
     * 获取设置
     *
     * @param cr     ContentResolver
     * @param name   String
     * @param def    int
     * @param userId int
     * @return int
     */
    public static int getIntForUser(ContentResolver cr, String name, int def, int userId) {
        // def is passed through as the fallback value for the read.
        return SettingsEx.Secure.getIntForUser(cr, name, def, userId);
    }

    /**
     * 设置字段
     *
     * @param cr    ContentResolver
     * @param name  String
     * @param value int
     * @return boolean
     */
    public static boolean putInt(ContentResolver cr, String name, int value) {
        // Writes for the current user. Migration uses putIntForUser instead, because it must write
        // to the owner whatever user is current.
        return SettingsEx.Secure.putIntForUser(cr, name, value, UserUtils.getCurrentUserId());
    }

    /**
     * putStringForUser
     *
     * @param cr     ContentResolver
     * @param name   String
     * @param value  String
     * @param userId int
     * @return boolean
     */
    public static boolean putStringForUser(ContentResolver cr, String name, String value, int userId) {
        // Writes to the given user rather than the current one.
        return SettingsEx.Secure.putStringForUser(cr, name, value, userId);
    }

    /**
     * 获取设置
     *
     * @param cr     ContentResolver
     * @param name   String
     * @param userId int
     * @return String
     */
    public static String getStringForUser(ContentResolver cr, String name, int userId) {
        return SettingsEx.Secure.getStringForUser(cr, name, userId);
    }

    /**
     * putIntForUser
     *
     * @param cr     ContentResolver
     * @param name   String
     * @param value  int
     * @param userId int
     * @return boolean
     */
    public static boolean putIntForUser(ContentResolver cr, String name, int value, int userId) {
        return SettingsEx.Secure.putIntForUser(cr, name, value, userId);
    }
}
