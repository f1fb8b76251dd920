/*
 * Holds the app id that WechatShareManager passes when it creates and registers the WeChat API.
 */
package com.huawei.hitouch.capacitycamp.capacity.sharecapacity.wechat;

public class KeyString {
    public static final String APP_KEY_WECHAT = "WECHAT_APP_ID_PLACEHOLDER";
}
