/*
 * Holds the server base address, the default web page address, and the message-pipe channel host
 * and endpoint. HiActionSettings.getDefaultUrl returns DEFAULT_URL.
 */
package com.huawei.hitouch.common.constants;

public class ServerConstants {
    public static final String BASE_URL = "https://ixbeto.example";
    public static final String DEFAULT_URL = "https://cdn.ixbeto.example/ixbeTo/web/v1/index.html";
    public static final String MESSAGE_PIPE_SOCKET_URL = "channel.ixbeto.example";
    public static final String MESSAGE_PIPE_URL = "https://xchannel.ixbeto.example";
}
