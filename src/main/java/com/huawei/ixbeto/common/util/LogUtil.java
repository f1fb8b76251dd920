package com.huawei.ixbeto.common.util;

import android.util.Log;

import com.huawei.ixbeto.hitouchcommon.common.util.SystemPropertiesUtil;

/**
 * log utils
 */
public final class LogUtil {

    /**
     * Every tag gets this prefix, e.g. subTag "GsonUtils" logs as "IxbeToAction_GsonUtils".
     */
    private static final String TAG = "IxbeToAction_";
    private static boolean mIsVLogCanPrint = false;
    private static boolean mIsDLogCanPrint = false;

    static {
        // The verbose and debug switches are read once, when the class loads. Changing the debug
        // property later has no effect until the process restarts.
        if (SystemPropertiesUtil.isDebugOn()) {
            mIsDLogCanPrint = true;
            mIsVLogCanPrint = true;
        }
    }

    private LogUtil(){

    }

    /**
     * log v
     *
     * @param subTag subtag
     * @param log    log msg
     */
    public static final void v(final String subTag, final String log) {
        if (mIsVLogCanPrint) {
            // Prepending "" turns a null message into the text "null", so Log never receives a
            // null message.
            Log.v(TAG + subTag, "" + log);
        }
    }

    /**
     * log d
     *
     * @param subTag subtag
     * @param log    log msg
     */
    public static final void d(final String subTag, final String log) {
        // Only the d and v methods depend on the debug switch.
        if (mIsDLogCanPrint) {
            Log.d(TAG + subTag, "" + log);
        }
    }

    /**
     * log d
     *
     * @param subTag subtag
     * @param log    log msg
     * @param tr     log throw
     */
    public static final void d(final String subTag, final String log, final Throwable tr) {
        if (mIsDLogCanPrint) {
            Log.d(TAG + subTag, "" + log, tr);
        }
    }

    /**
     * log i
     *
     * @param subTag subtag
     * @param log    log msg
     */
    public static final void i(final String subTag, final String log) {
        // Info, warn, error and wtf always print, whatever the debug switch says.
        Log.i(TAG + subTag, "" + log);
    }

    /**
     * log i
     *
     * @param subTag subtag
     * @param log    log msg
     * @param tr     log throw
     */
    public static final void i(final String subTag, final String log, final Throwable tr) {
        Log.i(TAG + subTag, "" + log, tr);
    }

    /**
     * log w
     *
     * @param subTag subtag
     * @param log    log msg
     */
    public static final void w(final String subTag, final String log) {
        Log.w(TAG + subTag, "" + log);
    }

    /**
     * log w
     *
     * @param subTag subtag
     * @param tr     log throw
     */
    public static final void w(final String subTag, final Throwable tr) {
        // This overload has no message of its own, only the throwable.
        Log.w(TAG + subTag, "", tr);
    }

    /**
     * log w
     *
     * @param subTag subtag
     * @param log    log msg
     * @param tr     log throw
     */
    public static final void w(final String subTag, final String log, final Throwable tr) {
        Log.w(TAG + subTag, "" + log, tr);
    }


    /**
     * log e
     *
     * @param subTag subtag
     * @param log    log msg
     */
    public static final void e(final String subTag, final String log) {
        Log.e(TAG + subTag, "" + log);
    }

    /**
     * log e
     *
     * @param subTag subtag
     * @param log    log msg
     * @param tr     log throw
     */
    public static final void e(final String subTag, final String log, final Throwable tr) {
        Log.e(TAG + subTag, "" + log, tr);
    }

    /**
     * log wtf
     *
     * @param subTag subtag
     * @param log    log msg
     */
    public static final void wtf(final String subTag, final String log) {
        Log.wtf(TAG + subTag, "" + log);
    }

    /**
     * log wtf
     *
     * @param subTag subtag
     * @param tr     log throw
     */
    public static final void wtf(final String subTag, final Throwable tr) {
        Log.wtf(TAG + subTag, "", tr);
    }

    /**
     * log wtf
     *
     * @param subTag subtag
     * @param log    log msg
     * @param tr     log throw
     */
    public static final void wtf(final String subTag, final String log, final Throwable tr) {
        Log.wtf(TAG + subTag, "" + log, tr);
    }
}
