package com.huawei.scanner.qrcodemodule.util;

import android.content.Context;
import android.content.res.Resources;

import app.log.Logger;

/**
 * 安全资源管理类，获取资源失败不崩溃
 *
 */
public class SecureResourceUtil {
    private static final String TAG = "SecureResourceUtil";

    private SecureResourceUtil() {
    }

    /**
     * 获取资源
     *
     * @param context 应用上下文对象
     * @param id 资源id
     * @param defValue 获取失败时返回的默认String
     * @return String 获取的String
     */
    public static String getSecureString(Context context, int id, String defValue) {
        // A null context returns defValue without logging.
        if (context == null) {
            return defValue;
        }

        try {
            return context.getString(id);
        } catch (Resources.NotFoundException e) {
            Logger.error(TAG, e.getMessage());
            return defValue;
        }
    }

    /**
     * 获取资源
     *
     * @param context 应用上下文对象
     * @param id 资源id
     * @param defId 获取失败时访问的默认id，目的使用该id对应的string
     * @return String 获取的String
     */
    public static String getSecureString(Context context, int id, int defId) {
        if (context != null) {
            try {
                // defId is looked up first without throwing. If defId is missing, the fallback is ""
                // and the text for id is still returned when id exists.
                return getSecureString(context, id, getSecureString(context, defId, ""));
            } catch (Resources.NotFoundException e) {
                Logger.error(TAG, e.getMessage());
                return "";
            }
        }
        return "";
    }

    /**
     * 判断资源存不存在
     *
     * @param context 应用上下文对象
     * @param resId 资源id
     * @return 布尔值，true表示资源存在，false表示不存在
     */
    public static boolean isResourceExist(Context context, int resId) {
        // Resource ids are positive, so zero or negative ids are rejected without a lookup.
        if (context == null || resId <= 0) {
            return false;
        }

        Resources resources = context.getResources();
        if (resources != null) {
            try {
                // Used only as a probe. The entry name is discarded, and an unknown id throws
                // NotFoundException.
                resources.getResourceEntryName(resId);
                return true;
            } catch (Resources.NotFoundException e) {
                Logger.error(TAG, e.getMessage());
            }
        }
        return false;
    }
}
