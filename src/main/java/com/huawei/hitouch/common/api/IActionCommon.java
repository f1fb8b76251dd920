/*
 * Declares one handle that gives access to both the configuration interface and the message-pipe
 * interface.
 */
package com.huawei.hitouch.common.api;

public interface IActionCommon {
    IConfigurationCommon getIConfigurationCommon();

    IMessagePipeCommon getIMessagePipeCommon();
}
