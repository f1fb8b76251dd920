/*
 * Declares adding and removing IMessagePipeCallback listeners, with one message type string per
 * call.
 */
package com.huawei.hitouch.common.api;

public interface IMessagePipeCommon {
    void registerMessagePipeCallback(String messageType, IMessagePipeCallback iMessagePipeCallback);

    void unregisterMessagePipeCallback(String messageType, IMessagePipeCallback iMessagePipeCallback);
}
