/*
 * Holds flow-name keys for tracing service operations and writes trace lines at warning level,
 * prefixing each message with its flow name.
 */
package com.huawei.hitouch.common.util;

/**
 * Service flow tracer.
 *
 */
public class TraceServiceFlow {
    public static final String ADDCARD = "TraceFlow.addCardFlow";
    public static final String GETEXPRESSCARD = "TraceFlow.Express.getCardDetailFlow";
    public static final String ADDEXPRESSCARD = "TraceFlow.Express.addCardFlow";
    public static final String ADDDIGESTCARD = "TraceFlow.Digest.addCardFlow";
    public static final String RELEASERESOURCE = "TraceFlow.releaseResource";
    public static final String BINDPHONE = "TraceFlow.bindPhoneFlow";
    public static final String UNBINDPHONE = "TraceFlow.unbindPhoneFlow";
    public static final String GETPHONE = "TraceFlow.getPhoneFlow";
    public static final String VERIFYCODE = "TraceFlow.sendVerifyCodeFlow";
    public static final String PUSHMSG = "TraceFlow.PushMessageFlow";
    public static final String RULEMANAGER = "TraceFlow.ruleManagerFlow";
    /**
     * Private so the class is used only through its constants and static helper.
     */
    private TraceServiceFlow() {

    }

    /**
     * Example: print(tag, ADDCARD, "start") logs "TraceFlow.addCardFlow: start" under tag via
     * LogUtil.w.
     */
    public static void print(String tag, String flowName, String traceInfo) {
        LogUtil.w(tag, flowName + ": " + traceInfo);
    }
}
