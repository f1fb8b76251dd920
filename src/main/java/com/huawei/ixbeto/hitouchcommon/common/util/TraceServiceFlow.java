/*
 * Holds fixed flow-name strings and a print helper that logs at info level under the given tag.
 * The private constructor keeps the class from being instantiated.
 */
package com.huawei.ixbeto.hitouchcommon.common.util;

import app.log.Logger;

public class TraceServiceFlow {
    public static final String ADDCARD = "TraceFlow.addCardFlow";

    public static final String ADDDIGESTCARD = "TraceFlow.Digest.addCardFlow";

    public static final String ADDEXPRESSCARD = "TraceFlow.Express.addCardFlow";

    public static final String BINDPHONE = "TraceFlow.bindPhoneFlow";

    public static final String GETEXPRESSCARD = "TraceFlow.Express.getCardDetailFlow";

    public static final String GETPHONE = "TraceFlow.getPhoneFlow";

    public static final String PUSHMSG = "TraceFlow.PushMessageFlow";

    public static final String RELEASERESOURCE = "TraceFlow.releaseResource";

    public static final String RULEMANAGER = "TraceFlow.ruleManagerFlow";

    public static final String UNBINDPHONE = "TraceFlow.unbindPhoneFlow";

    public static final String VERIFYCODE = "TraceFlow.sendVerifyCodeFlow";

    private TraceServiceFlow() {
    }

    public static void print(String tag, String flow, String message) {
        // The flow name is joined to the message with a colon and space, so ADDCARD with message
        // "start" logs "TraceFlow.addCardFlow: start".
        Logger.info(tag, flow + ": " + message);
    }
}
