/*
 * Service categories for SERVER_CP; its constants use only SERVER_MAP and SERVER_TAXI.
 */
package com.huawei.hitouch.properties.servercps;

public enum ServerCps$SERVER_TYPE {
    SERVER_MAP,
    SERVER_TAXI,
    SERVER_LOAD_APP
}
