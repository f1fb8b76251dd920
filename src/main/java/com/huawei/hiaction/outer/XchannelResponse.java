/*
 * Callback pair through which an asynchronous send reports success, or a failure code with text.
 */
package com.huawei.hiaction.outer;

public interface XchannelResponse {

    /**
     * 返回成功的参数信息
     */
    void onComplete(XchannelResponseCode code, String message);

    /**
     * 消息发送失败或返回失败的参数信息，
     */
    void onError(XchannelResponseCode code, String desc);
}
