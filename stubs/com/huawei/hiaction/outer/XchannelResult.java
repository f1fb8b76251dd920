package com.huawei.hiaction.outer;

/**
 * Stand-in for the system action app's parcel of a message's result on its pipe: a code of
 * XchannelResponseCode and its text.
 */
public class XchannelResult {
    private final int code;

    private final String message;

    public XchannelResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
