/*
 * Reads two fixed content-provider URIs to tell whether a package is restricted and whether
 * student mode is on. Each query first checks through ProviderChecker that the provider is
 * registered, then reads a cursor and closes it in a finally block. An unregistered provider, a
 * null cursor or a caught exception gives an empty list or false. isRestricted rebuilds the
 * restricted list on every call, so each check is a fresh provider query.
 */
package com.huawei.scanner.qrcodemodule.util;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.huawei.scanner.basicmodule.util.provider.ProviderChecker;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 受限App和学生模式的查询工具类
 */
public class RestrictedAppUtilities {
    private static final String TAG = "RestrictedAppUtilities";

    private static final Uri URI_STUDENT_MODE = Uri.parse("content://com.huawei.parentcontrol/childmode_status");

    private static final Uri URI_RESTRICTED_APP = Uri.parse("content://com.huawei.parentcontrol/restricted_app");

    private RestrictedAppUtilities() {
    }

    /**
     * Builds the list from the "key" column of every row whose value is not "0". The list is empty
     * when the provider is missing or returns no cursor.
     */
    private static List<String> getNewRestrictedAppList() {
        List<String> restrictedAppList = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (!ProviderChecker.isRegisterInSystem(URI_RESTRICTED_APP)) {
                return restrictedAppList;
            }
            // The selection "value <> ?" with the argument "0" keeps only rows whose value differs
            // from 0.
            cursor = CodeModuleUtil.getContext().getContentResolver().query(URI_RESTRICTED_APP, null, "value <> ?",
                    new String[]{"0"}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    restrictedAppList.add(cursor.getString(cursor.getColumnIndex("key")));
                }
            }
        } catch (CursorIndexOutOfBoundsException | SecurityException e) {
            Logger.error(TAG, "CursorIndexOutOfBoundsException or SecurityException");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return restrictedAppList;
    }

    /**
     * 判断指定包名的应用是否被限制打开
     *
     * @param packageName 判断是否限制的包名
     * @return 如果限制，则返回 true，如果不限制，则返回 false。
     */
    public static boolean isRestricted(String packageName) {
        // A null package name returns false without querying the provider.
        if (packageName == null) {
            return false;
        }
        Logger.debug(TAG, "isRestricted : packageName = " + packageName);
        boolean isRestricted = false;
        List<String> restrictedApps = getNewRestrictedAppList();
        for (String restrictedApp : restrictedApps) {
            // Both sides are trimmed before comparing, so " com.a " matches "com.a". The loop
            // stops at the first match.
            if (restrictedApp.trim().equals(packageName.trim())) {
                isRestricted = true;
                break;
            }
        }
        Logger.logInfo(TAG, "isRestricted : " + isRestricted);
        return isRestricted;
    }

    /**
     * Walks every row and returns true as soon as any value equals 1. A null or empty cursor gives
     * false.
     */
    private static boolean isStudentMode(Cursor studentModeCursor) {
        if (studentModeCursor != null && studentModeCursor.moveToFirst()) {
            do {
                // 0 代表非学生模式 1 代表学生模式
                if (studentModeCursor.getInt(studentModeCursor.getColumnIndex("value")) == 1) {
                    return true;
                }
            } while (studentModeCursor.moveToNext());
        }
        return false;
    }

    /**
     * 判断是不是学生模式。
     *
     * @return 如果为学生模式则返回 true， 否则返回false
     */
    public static boolean isStudentModeState() {
        boolean studentModeState = false;
        Cursor studentModeCursor = null;
        try {
            // This early return still passes through the finally block, which logs false.
            if (!ProviderChecker.isRegisterInSystem(URI_STUDENT_MODE)) {
                return false;
            }
            studentModeCursor = CodeModuleUtil.getContext()
                .getContentResolver()
                .query(URI_STUDENT_MODE, null, null, null, null);
            studentModeState = isStudentMode(studentModeCursor);
        } catch (CursorIndexOutOfBoundsException | SecurityException | SQLiteException | IllegalStateException e) {
            Logger.error(TAG, "CursorIndexOutOfBoundsException");
        } finally {
            // 结束工作，关闭游标
            if (studentModeCursor != null) {
                studentModeCursor.close();
            }
            Logger.debug(TAG, "isStudentModeState : " + studentModeState);
        }
        return studentModeState;
    }
}
