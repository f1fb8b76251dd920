/*
 * Asks a system content provider whether a URL is on its block list and turns the answer into a
 * boolean. isUrlSafe picks one of two provider authorities based on
 * ProductUtils.isNewHonorSProduct(), confirms through ProviderChecker that the provider is
 * registered, and then queries it. It reads the integer "result" column from the first row, and
 * only NORMAL_URL (0) counts as safe. A missing provider, a null cursor, a caught exception or any
 * other result value all give false.
 */
package com.huawei.scanner.qrcodemodule.util;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;

import com.huawei.scanner.basicmodule.util.business.ProductUtils;
import com.huawei.scanner.basicmodule.util.provider.ProviderChecker;

import app.log.Logger;

/**
 * 用于检测链接是否安全的工具类
 *
 */
public class CheckUriSafeUtil {
    // 链接处于安全状态
    private static final int NORMAL_URL = 0;

    // 链接处于黑名单状态
    private static final int RISK_URL = 1;

    // 链接处于未知状态
    private static final int UNKNOWN_URL = -1;

    private static final String TAG = "CheckUriSafeUtil";

    private CheckUriSafeUtil() {
    }

    /**
     * 用于判断url在黑名单库中的状态
     *
     * @param checkUrl 被检查的链接
     * @return 结果
     */
    public static boolean isUrlSafe(String checkUrl) {
        Logger.logInfo(TAG, "check website safety begin");
        // The result starts as UNKNOWN_URL, so a failed query or a null cursor leaves -1 and the
        // final check reports the URL as not safe.
        int result = UNKNOWN_URL;
        long checkBeginTime = System.currentTimeMillis();
        String checkuRIAuth = ProductUtils.isNewHonorSProduct()
            ? "com.hihonor.systemmanager.BlockCheckProvider"
            : "com.huawei.systemmanager.BlockCheckProvider";
        String checkUriPath = "checkurl";
        Uri checkUri = Uri.withAppendedPath(Uri.parse("content://" + checkuRIAuth), checkUriPath);
        // If the provider is not registered, the method returns false at once and skips the timing
        // log.
        if (!ProviderChecker.isRegisterInSystem(checkUri)) {
            return false;
        }
        Cursor cursor = null;
        try {
            checkUri = Uri.withAppendedPath(checkUri, String.valueOf(CodeConstantValue.QRCODE_URL_SAFE));
            // The URL to check is passed as the only projection entry, and selection, selection
            // args and sort order are all null.
            cursor = CodeModuleUtil.getContext().getApplicationContext().getContentResolver()
                .query(checkUri, new String[]{checkUrl}, null, null, null);
            if (cursor != null) {
                // The return value of moveToNext is ignored. On an empty cursor, getInt throws
                // CursorIndexOutOfBoundsException, which is caught below and leaves result at -1.
                cursor.moveToNext();
                result = cursor.getInt(cursor.getColumnIndex("result"));
            }
        } catch (CursorIndexOutOfBoundsException e) {
            Logger.error(TAG, "CursorIndexOutOfBoundsException");
        } catch (SecurityException e) {
            Logger.error(TAG, "SecurityException");
        } finally {
            // Closes the cursor on every path through the try, including the caught exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }
        boolean isSafe = false;
        // Only NORMAL_URL maps to true; RISK_URL and UNKNOWN_URL both map to false.
        if (result == NORMAL_URL) {
            isSafe = true;
        }
        Logger.logInfo(TAG, "check website safety cost time:" + (System.currentTimeMillis() - checkBeginTime)
            + " and result is:" + isSafe);
        return isSafe;
    }
}
