package com.huawei.hiaction.outer;

/**
 * Stand-in for the system action app's parcel of a message sent on its pipe: the message and how
 * long to wait for the answer.
 */
public class XchannelRequest {
    private final String message;

    private final int timeOut;

    public XchannelRequest(String message, int timeOut) {
        this.message = message;
        this.timeOut = timeOut;
    }

    public String getMessage() {
        return message;
    }

    public int getTimeOut() {
        return timeOut;
    }
}
