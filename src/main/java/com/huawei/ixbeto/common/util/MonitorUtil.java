/*
 * Reports one resource-download event to the system monitor by reflection on android.util.IMonitor
 * and its nested EventStream class, both resolved once into static fields when the class loads.
 * Each call opens a stream for the event id, sets an int error type and a string built from
 * version and resource id, sends the stream only when both setParam calls returned non-null, and
 * then closes it. If any method could not be resolved, the call logs and returns without
 * reporting.
 */
package com.huawei.ixbeto.common.util;

import java.lang.reflect.Method;

/**
 * Reports events to the system monitor
 */
public class MonitorUtil {
    private static final String TAG = MonitorUtil.class.getSimpleName();

    /**
     * resource download event: error type param + resourceId + "_" + version param.
     */
    private static final int RESOURCE_DOWNLOAD_EVENTID = 907501001;
    private static final short RESOURCE_DOWNLOAD_TYPEPARAMID = 0;
    private static final short RESOURCE_DOWNLOAD_RESPARAMID = 1;

    /**
     * getClass returns null when the class is absent, and getMethod returns null for a null class,
     * so on such a device every Method field below is null rather than throwing at class load.
     */
    private static Class<?> mClassIMonitor = ReflectUtil.getClass("android.util.IMonitor");
    private static Class<?> mClassEventStream = ReflectUtil.getClass("android.util.IMonitor$EventStream");

    private static Method mMethodOpenEventStream = ReflectUtil.getMethod(mClassIMonitor, "openEventStream",
            new Class[] { int.class });
    private static Method mMethodSetParamInt = ReflectUtil.getMethod(mClassEventStream, "setParam",
            new Class[] { short.class, int.class });
    private static Method mMethodSetParamString = ReflectUtil.getMethod(mClassEventStream, "setParam",
            new Class[] { short.class, String.class });
    private static Method mMethodSendEvent = ReflectUtil.getMethod(mClassIMonitor, "sendEvent",
            new Class[] { mClassEventStream });
    private static Method mMethodCloseEventStream = ReflectUtil.getMethod(mClassIMonitor, "closeEventStream",
            new Class[] { mClassEventStream });

    /**
     * Upload a resource download event to the monitor.
     *
     * @param errType resource download error type
     * @param resId Resource Id
     * @param version Resource Version
     */
    public static void resourceDownloadUpload(final int errType, final String resId, final int version) {
        LogUtil.d(TAG, "resourceDownloadupload begin--errorType:" + errType
                + "--resId:" + resId + "--version:" + version);
        if (mMethodOpenEventStream == null || mMethodSetParamInt == null || mMethodSetParamString == null
                || mMethodSendEvent == null || mMethodCloseEventStream == null) {
            LogUtil.e(TAG, "resourceDownloadUpload get emui methods null,can't monitor.");
            return;
        }
        // The null receiver means openEventStream is called as a static method; a null result
        // means no stream is available.
        Object eventStream = ReflectUtil.invoke(null, mMethodOpenEventStream, RESOURCE_DOWNLOAD_EVENTID);
        if (eventStream == null) {
            LogUtil.e(TAG, "resourceDownloadUpload get eventStream null,can't monitor.");
            return;
        }

        // For example, version 3 and resId "abc" give "3_abc".
        String resInfo = String.valueOf(version) + "_" + resId;
        // The && short-circuits: the string param is set only if the int call returned non-null,
        // and the event is sent only when both did.
        if (ReflectUtil.judgeInvokeResult(eventStream, mMethodSetParamInt, RESOURCE_DOWNLOAD_TYPEPARAMID, errType)
                && ReflectUtil.judgeInvokeResult(eventStream, mMethodSetParamString, RESOURCE_DOWNLOAD_RESPARAMID, resInfo)) {
            ReflectUtil.invoke(null, mMethodSendEvent, eventStream);
        }

        // The stream is closed whether or not the event was sent.
        ReflectUtil.invoke(null, mMethodCloseEventStream, eventStream);

        LogUtil.d(TAG, "resourceDownloadUpload end--resInfo:" + resInfo);
    }
}
