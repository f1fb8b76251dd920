/*
 * Reports a resource download event through android.util.IMonitor, reached only by reflection so
 * the code still loads where that class is absent. The class and method handles are resolved once
 * at class initialization and any may be null; resourceDownloadUpload checks them, then opens an
 * event stream, sets two parameters, sends it and closes it.
 */
package com.huawei.ixbeto.hitouchcommon.common.util;

import app.log.Logger;

import java.lang.reflect.Method;

/**
 * Class for UE monitor.
 *
 */
public class MonitorUtil {
    private static final String TAG = "MonitorUtil";

    private static final int RESOURCE_DOWNLOAD_EVENTID = 907501001;
    private static final short RESOURCE_DOWNLOAD_TYPEPARAMID = 0;
    private static final short RESOURCE_DOWNLOAD_RESPARAMID = 1;

    /**
     * ReflectUtil returns null for a missing class or method, and getMethod returns null for a
     * null class, so a missing IMonitor leaves every handle below null.
     */
    private static Class<?> mClassIMonitor = ReflectUtil.getClass("android.util.IMonitor");
    private static Class<?> mClassEventStream = ReflectUtil.getClass("android.util.IMonitor$EventStream");
    private static Method mMethodOpenEventStream = ReflectUtil.getMethod(mClassIMonitor, "openEventStream", int.class);
    private static Method mMethodSetParamInt = ReflectUtil.getMethod(mClassEventStream, "setParam", short.class,
            int.class);
    private static Method mMethodSetParamString = ReflectUtil.getMethod(mClassEventStream, "setParam", short.class,
            String.class);
    private static Method mMethodSendEvent = ReflectUtil.getMethod(mClassIMonitor, "sendEvent", mClassEventStream);
    private static Method mMethodCloseEventStream = ReflectUtil.getMethod(mClassIMonitor, "closeEventStream",
            mClassEventStream);

    private MonitorUtil() {
    }

    private static boolean isReflectionWorks() {
        // True when any of these three handles is missing, which the caller treats as unable to
        // report.
        return mMethodOpenEventStream == null || mMethodSetParamInt == null || mMethodSetParamString == null;
    }

    /**
     * Resource loading exception reporting
     *
     * @param typeParamId The type to be uploaded.
     * @param resInfo The detail info to be uploaded.
     * @param resVersion The resource version to be uploaded.
     */
    public static void resourceDownloadUpload(int typeParamId, String resInfo, int resVersion) {
        Logger.debug(TAG, "resourceDownloadupload begin--errorType:" + typeParamId + "--resId:" + resInfo + "--version:"
                + resVersion);
        if (isReflectionWorks() || mMethodSendEvent == null || mMethodCloseEventStream == null) {
            Logger.error(TAG, "resourceDownloadUpload get emui methods null,can't monitor.");
            return;
        }
        // Static call with no caller object; a null stream ends the upload with nothing to close.
        Object eventStream = ReflectUtil.invoke(null, mMethodOpenEventStream, RESOURCE_DOWNLOAD_EVENTID);
        if (eventStream == null) {
            Logger.error(TAG, "resourceDownloadUpload get eventStream null,can't monitor.");
            return;
        }
        // For resVersion 3 and resInfo "ocr" the string parameter is "3_ocr".
        String resIdAndVersion = resVersion + "_" + resInfo;
        // The event is sent only when both setParam calls return a non-null value; the second call
        // is skipped if the first one fails.
        if (ReflectUtil.judgeInvokeResult(eventStream, mMethodSetParamInt, RESOURCE_DOWNLOAD_TYPEPARAMID, typeParamId)
                && ReflectUtil.judgeInvokeResult(eventStream, mMethodSetParamString, RESOURCE_DOWNLOAD_RESPARAMID,
                        resIdAndVersion)) {
            ReflectUtil.invoke(null, mMethodSendEvent, eventStream);
        }
        // Closing runs whether or not the event was sent, so every stream opened here is closed.
        ReflectUtil.invoke(null, mMethodCloseEventStream, eventStream);
        Logger.debug(TAG, "resourceDownloadUpload end--resInfo:" + resIdAndVersion);
    }
}
