/*
 * Routes all HttpClient logging to LogUtil under the single tag "HiAction". Each message is
 * prefixed with "HttpClient.<func>: ", where func is the caller's own label. Every level from v to
 * e has a plain overload and one that takes a Throwable.
 */
package com.huawei.hiaction.httpclient.util;

import android.util.Log;

import com.huawei.ixbeto.common.util.LogUtil;

public class Logger {

    private static final String TAG = "HiAction";
    private static final String SUB_TAG = "HttpClient";

    public static final String HTTP_REQ = "Request";
    public static final String HTTP_RESP = "Response";
    public static final String HTTP_ERROR = "Error";
    public static final String HTTP_CB = "Callback";


    /**
     * The private constructor keeps the class static-only.
     */
    private Logger() {
    }

    /**
     * For func "DeviceTokenGenerator" this yields "HttpClient.DeviceTokenGenerator: ", and the
     * message text follows it.
     */
    private static String delimit(String func) {
        final String DATA_STRING = "%s.%s: ";
        return String.format(DATA_STRING, SUB_TAG, func);
    }

    public static final void v(final String func, final String var) {
        LogUtil.v(TAG, delimit(func) + var);
    }

    public static final void v(final String func, final String var, Throwable e) {
        // Unlike the other Throwable overloads, this one puts the stack trace into the message
        // text after a newline instead of passing the Throwable to LogUtil.
        LogUtil.v(TAG, delimit(func) + var + '\n' + Log.getStackTraceString(e));
    }

    public static final void d(final String func, final String var) {
        LogUtil.d(TAG, delimit(func) + var);
    }

    public static final void d(final String func, final String var, Throwable e) {
        LogUtil.d(TAG, delimit(func) + var, e);
    }

    public static final void i(final String func, final String var) {
        LogUtil.i(TAG, delimit(func) + var);
    }

    public static final void i(final String func, final String var, Throwable e) {
        LogUtil.i(TAG, delimit(func) + var, e);
    }

    public static final void w(final String func, final String var) {
        LogUtil.w(TAG, delimit(func) + var);
    }

    public static final void w(final String func, final String var, Throwable e) {
        LogUtil.w(TAG, delimit(func) + var, e);
    }

    public static final void e(final String func, final String var) {
        LogUtil.e(TAG, delimit(func) + var);
    }

    public static final void e(final String func, final String var, Throwable e) {
        LogUtil.e(TAG, delimit(func) + var, e);
    }


}
